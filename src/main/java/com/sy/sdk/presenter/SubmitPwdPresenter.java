/*
 * Sends a new password, entered twice and checked locally, to the password reset request together
 * with the token and uid from the constructor. This presenter is the request's callback. On status
 * 1 it saves the password to preferences, writes the account to a file on a background thread,
 * sets login style 0 and returns to the login dialog. Any other status goes to the shared error
 * message lookup, and a request error shows its message as a toast.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.SubmitPwdView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * @ClassName: SubmitPwdPresenter
 * @Description:提交修改后的密码
 */
public class SubmitPwdPresenter implements RequestCallback {
    private SubmitPwdDialog dialog;
    private SubmitPwdView pwdView;
    private Context mContext;
    private String token, uid;
    private BtWanSharedPreferencesUtl preferencesUtl;
    /**
     * Set by the submit handler just before the request and read in onSuccess, so the saved
     * password is the one that was sent.
     */
    private String newPwd;


    public SubmitPwdPresenter(Context context, SubmitPwdView view, SubmitPwdDialog dialog, String token, String uid) {
        this.dialog = dialog;
        this.mContext = context;
        this.pwdView = view;
        this.token = token;
        this.preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.uid = uid;
    }

    public void initView() {
        //返回
        RxView.clicks(backTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            public void call(Void arg0) {
                DialogUtl.showLoginDialog(mContext);
                dismiss();
            }
        });

        //提交
        RxView.clicks(submitTv()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void v) {
                // Checks run in order: first field empty, first field outside 6 to 16 characters,
                // second field empty, then mismatch. Each failure shows a toast and returns before
                // any request is made.
                String firstPwd = firstPwdEt().getText().toString();
                String againPwd = againPwdEt().getText().toString();

                if (TextUtils.isEmpty(firstPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入密码");
                    return;
                }
                // Both bounds are inclusive: a 5-character password is rejected, while 6 and 16
                // characters pass.
                if (6 > firstPwd.length() || 16 < firstPwd.length()) {
                    ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
                    return;
                }
                if (TextUtils.isEmpty(againPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请再次输入密码");
                    return;
                }
                if (!firstPwd.equals(againPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "两次输入的密码不一样,请重新输入");
                    return;
                }
                // Only the first field's text is kept, since the mismatch check has already proved
                // both fields hold the same text.
                newPwd = firstPwd;
                //提交修改后的密码
                HttpManager.resetPassword(1, mContext, SubmitPwdPresenter.this, BTSDKConstants.appId, token, uid, newPwd, BTSDKConstants.appKey);
            }
        });

        // The first field's keyboard action moves on to the next field, and the second field's
        // action finishes input.
        firstPwdEt().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        againPwdEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void dismiss() {
        // The dialog reference is kept after closing, so a second call is skipped only through
        // isShowing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private EditText firstPwdEt() {
        return pwdView.firstPwdEt();
    }

    private EditText againPwdEt() {
        return pwdView.againPwdEt();
    }

    private TextView backTv() {
        return pwdView.backTv();
    }

    private TextView submitTv() {
        return pwdView.submitTv();
    }

    @Override
    public void onError(int requestCode, String msg) {
        ToastUtls.getInstance().showToast(mContext, msg);
    }

    @Override
    public void onSuccess(int requestCode, ResultItem result) {
        // A status of 1 means success; any other value, such as 0, is passed to showErrorMessage
        // to pick a message.
        switch (result.getIntValue("status")) {
            case 1:
                ToastUtls.getInstance().showToast(mContext, "密码重置成功!");
                preferencesUtl.setPwd(newPwd);
                // The thread reads preferences when it runs, after setPwd, so the file gets the
                // new password together with the stored name, phone and user id.
                new Thread() {
                    @Override
                    public void run() {
                        FileUtl.saveAccount(mContext, preferencesUtl.getUserName(), newPwd, preferencesUtl.getPhone(), preferencesUtl.getUserId());
                    }
                }.start();
                preferencesUtl.setLoginStyle(0);
                DialogUtl.showLoginDialog(mContext);
                dismiss();
                break;
            default:
                ToastUtls.getInstance().showErrorMessage(mContext, result.getIntValue("status"));
                break;
        }
    }

}
