/*
 * GM item grant: shows the chosen item and, on send, posts the user id, the current role's server
 * and role ids and the item id. A status-1 reply shows a toast, tells the game through the
 * optional gmSendPropCallback and closes the dialog. Cancel just closes it.
 */
package com.sy.sdk.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.ToastUtls;

/**GM发放道具: 把选中的道具发给initGM登记的角色, 成功后告诉游戏*/
public class GMDialog extends ResLayoutDialog implements View.OnClickListener, RequestCallback {
    private String prop_id;
    private String prop_name;

    /**
     * Both setters run before showing: init shows prop_name, and prop_id and prop_name are sent
     * and reported later.
     */
    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    @Override
    String layoutName() {
        return "dialog_gm";
    }

    @Override
    void init() {
        TextView nameTv = widget("gm_prop_name");
        nameTv.setText("发放道具: " + prop_name);
        widget("gm_send").setOnClickListener(this);
        widget("gm_cancel").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only send and cancel have this listener, so any view other than cancel means send.
        if (v == widget("gm_cancel")) {
            dismiss();
            return;
        }
        // The role is read from SYSdk at click time, not when the dialog opened.
        RoleInfo roleInfo = SYSdk.getInstance().getRoleInfo();
        HttpManager.sendProp(0, getActivity(), this, BTSDKConstants.appId,
                BtWanSharedPreferencesUtl.getInstance().getUserId(), roleInfo.getServerID(),
                roleInfo.getRoleID(), prop_id, BTSDKConstants.appKey);
    }

    @Override
    public void onSuccess(int requestCode, ResultItem item) {
        if (getActivity() == null) {
            return;
        }
        if (1 == item.getIntValue("status")) {
            ToastUtls.getInstance().showToast(getActivity(), "道具已发放");
            // The game may not have registered this callback; without it the grant still
            // completes, with only the toast.
            if (CallbackManager.gmSendPropCallback != null) {
                CallbackManager.gmSendPropCallback.onSendProp(prop_id, prop_name);
            }
            dismiss();
        } else {
            ToastUtls.getInstance().showErrorMessage(getActivity(), item.getIntValue("status"));
        }
    }

    @Override
    public void onError(int requestCode, String message) {
        if (getActivity() != null) {
            ToastUtls.getInstance().showToast(getActivity(), message);
        }
    }
}
