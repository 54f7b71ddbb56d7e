/*
 * Controls the manual login dialog, which has two styles stored in preferences: 0 for username and
 * 1 for phone. initView first fills the fields for the saved style, then subscribes to click
 * streams on each button. The style toggle flips the stored style and refills the fields. The
 * login button validates the input, saves it to preferences and opens the logging dialog, and the
 * other buttons open their own dialogs. Each navigation action closes this dialog through dismiss
 * afterwards.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.LoginView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class LoginPresenter {
    private Context context;
    private LoginView loginView;
    private BtWanSharedPreferencesUtl preferencesUtl;
    private ReflectResource resource;

    public LoginPresenter(Context context, LoginView loginView) {
        this.context = context;
        this.loginView = loginView;
        resource = ReflectResource.getInstance(this.context);
        this.preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    private EditText accountET() {
        return loginView.accountET();
    }

    private CheckBox autoLoginCB() {
        return loginView.autoLoginCB();
    }

    private LoginDialog dialog() {
        return loginView.dialog();
    }

    private TextView forgetPBT() {
        return loginView.forgetPBT();
    }

    // Fills the form from preferences for the current style. Style 0 uses text input with the
    // saved username and style 1 uses phone input with the saved phone. Any other style leaves the
    // label and hint set to null.
    private void initLoginStyle() {
        String userName = preferencesUtl.getUserName();
        String pwd = preferencesUtl.getPwd();
        String phone = preferencesUtl.getPhone();
        // Clearing first leaves no text from an earlier style when the saved value is empty.
        resetEt();
        String switchText = null;
        String accountHint = null;
        switch (preferencesUtl.getLoginStyle()) {
        case 0:
            switchText = resource.getString("phone_login");
            accountHint = resource.getString("account_hint");
            accountET().setInputType(InputType.TYPE_CLASS_TEXT);
            // Fields are prefilled only when a value is saved. Setting the selection to the length
            // puts the cursor at the end, and with no saved password focus moves to the password
            // field.
            if (!TextUtils.isEmpty(userName)) {
                accountET().setText(userName);
                accountET().setSelection(userName.length());
                if (TextUtils.isEmpty(pwd)) {
                    pwdET().requestFocus();
                } else {
                    pwdET().setText(pwd);
                    pwdET().setSelection(pwd.length());
                }
            }
            break;
        case 1:
            switchText = resource.getString("account_login");
            accountHint = resource.getString("phone_hint");
            accountET().setInputType(InputType.TYPE_CLASS_PHONE);
            if (!TextUtils.isEmpty(phone)) {
                accountET().setText(phone);
                accountET().setSelection(phone.length());
                if (TextUtils.isEmpty(pwd)) {
                    pwdET().requestFocus();
                } else{
                    pwdET().setText(pwd);
                    pwdET().setSelection(pwd.length());
                }
            }
            break;
        }
        // The toggle is labelled with the other style: style 0 shows phone_login and style 1 shows
        // account_login.
        phoneLogin().setText(switchText);
        accountET().setHint(accountHint);
    }

    private Button loginBT() {
        return loginView.loginBT();
    }

    private TextView oneKPBT() {
        return loginView.oneKPBT();
    }

    private TextView phoneLogin() {
        return loginView.phoneLogin();
    }

    private EditText pwdET() {
        return loginView.pwdET();
    }

    private TextView registerBT() {
        return loginView.registerBT();
    }

    private void resetEt() {
        accountET().setText("");
        pwdET().setText("");
    }

    // Does nothing unless the dialog exists and is visible; the global shown flag is cleared
    // before dismissing.
    public void dismiss() {
        if (dialog() != null && !dialog().isHidden()) {
            BTSDKConstants.setLoginIsShow(false);
            dialog().dismiss();
        }
    }

    public void initView() {
        // The fields are filled before the listeners are wired.
        initLoginStyle();
        // Each throttled button accepts one click per 1000 ms and drops further clicks in that
        // window.
        RxView.clicks(registerBT()).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void v) {
                        // Each navigation button opens its target dialog first and then closes
                        // this one.
                        DialogUtl.showAccountRegisterDialog(context);
                        dismiss();
                    }
                });
        RxView.clicks(oneKPBT()).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void v) {
                        DialogUtl.showOneKeyPlayDialog(context);
                        dismiss();
                    }
                });
        RxView.clicks(loginBT()).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void v) {
                        // The account is checked and saved under the key for the current style
                        // before the password is checked. A click with an empty password therefore
                        // still stores the username or phone. No request is sent here; the logging
                        // dialog is opened instead.
                        String account = accountET().getText().toString();
                        if (preferencesUtl.getLoginStyle() == 0) {
                            if (TextUtils.isEmpty(account)) {
                                ToastUtls.getInstance().showToast(context,
                                        "请输入用户名");
                                return;
                            } else {
                                preferencesUtl.setUserName(account);
                            }
                        } else {
                            if (TextUtils.isEmpty(account)) {
                                ToastUtls.getInstance().showToast(context,
                                        "请输入手机号");
                                return;
                            } else {
                                preferencesUtl.setPhone(account);
                            }
                        }
                        String pwd = pwdET().getText().toString();
                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtls.getInstance().showToast(context, "请输入密码");
                        } else {
                            preferencesUtl.setPwd(pwd);
                            DialogUtl.showLoggingDialog(context);
                            dismiss();
                        }
                    }
                });
        RxView.clicks(forgetPBT()).subscribe(new Action1<Void>() {

            @Override
            public void call(Void v) {
                DialogUtl.showForgetPwdDialog(context);
                dismiss();
            }
        });
        // Flips the stored style between 0 and 1, then refills the form for the new style with the
        // case bodies swapped from initLoginStyle. For example, in style 0 a click saves style 1,
        // switches to phone input and labels the toggle account_login.
        RxView.clicks(phoneLogin()).subscribe(new Action1<Void>() {

            @Override
            public void call(Void v) {
                String userName = preferencesUtl.getUserName();
                String pwd = preferencesUtl.getPwd();
                String phone = preferencesUtl.getPhone();
                resetEt();
                String switchText = null;
                String accountHint = null;
                switch (preferencesUtl.getLoginStyle()) {
                case 0:
                    switchText = resource.getString("account_login");
                    accountHint = resource.getString("phone_hint");
                    preferencesUtl.setLoginStyle(1);
                    accountET().setInputType(InputType.TYPE_CLASS_PHONE);
                    if (!TextUtils.isEmpty(phone)) {
                        accountET().setText(phone);
                        accountET().setSelection(phone.length());
                        if (TextUtils.isEmpty(pwd)) {
                            pwdET().requestFocus();
                        } else {
                            pwdET().setText(pwd);
                            pwdET().setSelection(pwd.length());
                        }
                    }
                    break;
                case 1:
                    switchText =  resource.getString("phone_login");
                    accountHint = resource.getString("account_hint");
                    preferencesUtl.setLoginStyle(0);
                    accountET().setInputType(InputType.TYPE_CLASS_TEXT);
                    if (!TextUtils.isEmpty(userName)) {
                        accountET().setText(userName);
                        accountET().setSelection(userName.length());
                        if (TextUtils.isEmpty(pwd)) {
                            pwdET().requestFocus();
                        } else {
                            pwdET().setText(pwd);
                            pwdET().setSelection(pwd.length());
                        }
                    }
                    break;
                }
                phoneLogin().setText(switchText);
                accountET().setHint(accountHint);
            }
        });
        // Toggles within 1 s of the last saved one are dropped by the throttle and not written.
        RxCompoundButton.checkedChanges(autoLoginCB())
                .skip(1)// 订阅时先发出的是未设置的初始状态, 不能覆盖保存的选择
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean check) {
                        BtWanSharedPreferencesUtl.getInstance().setAutoLogin(
                                check);
                    }
                });
        // This runs after subscribing, so restoring the saved value emits a change only when it
        // differs from the unset state. That change writes the same value back.
        autoLoginCB().setChecked(
                BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
        accountET().setImeOptions(EditorInfo.IME_ACTION_NEXT);// TO focus on
                                                               // next one
        pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
