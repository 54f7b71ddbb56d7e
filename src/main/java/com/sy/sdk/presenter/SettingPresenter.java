/*
 * Turns the settings dialog's rows into jumps to other dialogs: clicks on bind-phone,
 * change-password, real-name verification or the back image each open another dialog through
 * DialogUtl and then close this one. initView must run once the view's widgets exist. It
 * subscribes each click stream with a 100 ms throttle, registers this presenter as the dialog's
 * key listener, and loads the auto-login switch from preferences before listening for changes. A
 * released back key takes the same path as the back image.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.SettingView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class SettingPresenter implements DialogInterface.OnKeyListener {

    /**
     * Cleared by dismiss, so a second close request, such as a click followed by a back key, does
     * nothing.
     */
    private SettingDialog dialog;
    private SettingView settingView;
    private Context mContext;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;


    public SettingPresenter(SettingView view, SettingDialog dialog, Context context) {
        this.dialog = dialog;
        this.mContext = context;
        this.settingView = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    public void initView() {
        //绑定手机
        RxView.clicks(bindPhone()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                // A non-empty stored phone means a phone is already bound, so its details are
                // shown; otherwise the binding dialog opens with argument 1.
                if (!TextUtils.isEmpty(sharedPreferencesUtl.getPhone())) {
                    DialogUtl.showPhoneDialog(mContext);
                } else {
                    DialogUtl.showBindPhoneDialog(mContext, 1);
                }
                // Runs after the next dialog has been requested, so this one closes only once its
                // replacement is on the way.
                dismiss();
            }
        });

        //修改密码
        RxView.clicks(changePwd()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                DialogUtl.showChangePwdDialog(mContext);
                dismiss();
            }
        });

        //实名认证
        RxView.clicks(authentication()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                // A non-empty stored ID number selects the verification details dialog; an empty
                // one opens the verification form.
                if (!TextUtils.isEmpty(sharedPreferencesUtl.getIDno())) {
                    DialogUtl.showAuthenticationDetailsDialog(mContext);
                } else {
                    DialogUtl.showAuthenticationDialog(mContext, 1);
                }
                dismiss();
            }
        });

        //返回
        RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                DialogUtl.showUserCenterDialog(mContext);
                dismiss();
            }
        });

        //监听返回按钮
        dialog.getDialog().setOnKeyListener(this);

        //自动登录开关
        autoLoginSwitch().setChecked(sharedPreferencesUtl.getAutoLogin());
        // The switch is set before subscribing because RxBinding's checkedChanges emits the
        // current state on subscribe, so the first call only writes the loaded value back to
        // preferences.
        RxCompoundButton.checkedChanges(autoLoginSwitch()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean checked) {
                sharedPreferencesUtl.setAutoLogin(checked);
            }
        });
    }

    /**
     * Closes the dialog only while the reference is still set and the dialog is not hidden, then
     * drops the reference so later calls return at once.
     */
    private void dismiss() {
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private RelativeLayout authentication() {
        return settingView.authentication();
    }

    private RelativeLayout bindPhone() {
        return settingView.bindPhone();
    }


    private RelativeLayout changePwd() {
        return settingView.changePwd();
    }

    private Switch autoLoginSwitch() {
        return settingView.autoLoginSwitch();
    }

    private ImageView imageView() {
        return settingView.imageView();
    }


    /**
     * Acts only on the first back press (repeat count 0) and only on release, so one press opens
     * the user center once; returning false leaves the event to the dialog's own handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {

            DialogUtl.showUserCenterDialog(mContext);
            dismiss();
        }
        return false;
    }
}
