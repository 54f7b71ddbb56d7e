/*
 * Feedback form: init asks the server for question types and fills the spinner from the reply;
 * submit checks that types are loaded and the content is not blank, then posts the selected type's
 * id with the text. Both requests share one callback and are told apart by request code. A
 * successful submit closes the form and returns to the user centre.
 */
package com.sy.sdk.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.List;

/**问题反馈: 选一个问题类型, 写下问题, 提交*/
public class FeedbackDialog extends ResLayoutDialog implements View.OnClickListener, RequestCallback {
    /**
     * Request codes that route onSuccess: TYPES for the type list, ADD for the submission.
     */
    private static final int TYPES = 0;
    private static final int ADD = 1;
    /**
     * Holds the loaded types in spinner order, so a spinner position indexes straight into it.
     */
    private final List<ResultItem> types = new ArrayList<>();

    @Override
    String layoutName() {
        return "dialog_feedback";
    }

    @Override
    void init() {
        widget("feedback_back").setOnClickListener(this);
        widget("feedback_submit").setOnClickListener(this);
        HttpManager.getQuestionType(TYPES, getActivity(), this, BTSDKConstants.appId,
                BTSDKConstants.appKey);
    }

    @Override
    public void onClick(View v) {
        if (v == widget("feedback_back")) {
            DialogUtl.showUserCenterDialog(getActivity());
            dismiss();
            return;
        }
        Spinner typeSp = widget("feedback_type");
        String content = ((EditText) widget("feedback_content")).getText().toString().trim();
        // An empty list means the types have not arrived or came back empty, so there is nothing
        // to pick.
        if (types.isEmpty()) {
            ToastUtls.getInstance().showToast(getActivity(), "请选择问题类型");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtls.getInstance().showToast(getActivity(), "请输入问题内容");
        } else {
            // Sends the id of the type at the spinner's selected position; for example, position 2
            // sends the id of types.get(2).
            HttpManager.addQuestion(ADD, getActivity(), this, BTSDKConstants.appId,
                    BtWanSharedPreferencesUtl.getInstance().getUserId(),
                    types.get(typeSp.getSelectedItemPosition()).getString("id"), content,
                    BTSDKConstants.appKey);
        }
    }

    @Override
    public void onSuccess(int requestCode, ResultItem item) {
        // A reply can arrive after the dialog has left its activity, and this check then drops it
        // with no toast or dialog.
        if (getActivity() == null) {
            return;
        }
        // status 1 means success for both requests; any other value is shown as an error message.
        if (1 != item.getIntValue("status")) {
            ToastUtls.getInstance().showErrorMessage(getActivity(), item.getIntValue("status"));
        } else if (requestCode == TYPES) {
            types.clear();
            types.addAll(item.getItems("data"));
            List<String> names = new ArrayList<>();
            for (ResultItem type : types) {
                names.add(type.getString("name"));
            }
            ((Spinner) widget("feedback_type")).setAdapter(new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, names));
        } else {
            ToastUtls.getInstance().showToast(getActivity(), "问题已提交,感谢您的反馈");
            DialogUtl.showUserCenterDialog(getActivity());
            dismiss();
        }
    }

    @Override
    public void onError(int requestCode, String message) {
        if (getActivity() != null) {
            ToastUtls.getInstance().showToast(getActivity(), message);
        }
    }
}
