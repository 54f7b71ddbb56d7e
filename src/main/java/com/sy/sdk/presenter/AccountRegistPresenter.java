/*
 * Drives the username registration dialog: the register button checks the username and password,
 * sends a registration request with device details, and on success logs in at once with the same
 * credentials. Both network replies come back through onSuccess and are told apart by the REGIST
 * and LOGIN request codes. The typed password is kept in a field so the login step and the saved
 * account can reuse it. A successful login stores the account, notifies the host's login callback,
 * applies the speed setting and opens at most one follow-up dialog.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.SYSdk;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.AccountRegisterDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AccountRegisterView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * 账号注册
 */
@SuppressLint({"DefaultLocale", "NewApi"})
public class AccountRegistPresenter implements RequestCallback,DialogInterface.OnKeyListener {

    private Context mContext;
    private AccountRegisterDialog dialog;
    private AccountRegisterView registerView;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private ReflectResource resource;
    private ViewManager viewManager;
    // Password taken at the last register click; doRegistResult reads it for the follow-up login
    // and setSP saves it, so it must be set before any reply arrives.
    private String password;
    // Request codes passed to HttpManager and returned to onSuccess and onError to tell the
    // registration reply from the login reply.
    public static final int REGIST = 1;
    public static final int LOGIN = 2;

    public AccountRegistPresenter(Context context, AccountRegisterView registerView, AccountRegisterDialog dialog){
        this.dialog = dialog;
        this.mContext = context;
        this.registerView = registerView;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        resource = ReflectResource.getInstance(mContext);
        viewManager = ViewManager.getInstance();
    }

    // Clearing these fields marks the presenter as closed: onSuccess checks sharedPreferencesUtl
    // for null and drops replies that arrive after dismissal.
    private void destory(){
        sharedPreferencesUtl = null;
        resource = null;
        viewManager = null;
    }

    /**
     * 隐藏视图
     */
    private void dismiss(){
        // Runs only while the dialog is showing, so a second call does nothing; destory runs
        // first, so no later reply can use the cleared helpers.
        if (dialog != null && !dialog.isHidden()){
            destory();
            dialog.dismiss();
        }
    }

    /**
     * 用户名输入框
     */
    private EditText accountET(){
       return registerView.accountET();
    }

    /**
     * 返回
     */
    private TextView backTv(){
        return registerView.backTv();
    }

    /**
     * 一键试玩
     */
    private TextView oneKeyPlayTv(){
        return registerView.oneKeyPlayTv();
    }

    /**
     * 密码输入框
     */
    private EditText pwdET(){
        return registerView.pwdET();
    }

    /**
     * 注册按钮
     */
    private Button registerBt(){
        return registerView.registerBt();
    }

    /**
     * 手机注册
     */
    private TextView registerStytleTv(){
        return registerView.registerStytleTv();
    }

    // Must run after the dialog's views exist, because it binds every click handler and the key
    // listener to them. Each click stream is throttled to 100 ms so a double tap triggers one
    // action.
    public void initView() {
        registerStytleTv().setText(resource.getString("phone_register"));
        RxView.clicks(registerBt()).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String userName = accountET().getText().toString();
                        if (TextUtils.isEmpty(userName)) {
                            ToastUtls.getInstance().showToast(mContext,"请输入用户名");
                            return;
                        }
                        // Username must be 6 to 16 ASCII letters or digits, must not begin with
                        // uppercase SY and must not be all digits: abc123 passes, 123456 fails the
                        // digit check, SYabc1 fails the prefix check, and lowercase syabc1 passes
                        // because the check is case sensitive.
                        Pattern pattern = Pattern.compile("^(?!SY)(?![0-9]+$)[0-9A-Za-z]{6,16}$");
                        if (!pattern.matcher(userName).matches()){
                            ToastUtls.getInstance().showToast(mContext, "用户名不规范");
                            return;
                        }
                        password = pwdET().getText().toString();
                        if (TextUtils.isEmpty(password)){
                            ToastUtls.getInstance().showToast(mContext, "请输入密码");
                            return;
                        }
                        // Length is checked only after emptiness, so a 5-character or a
                        // 17-character password gets this message.
                        if (6 > password.length() || 16 < password.length()){
                            ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
                            return;
                        }
                        String imei = TelephoneUtl.getImei(mContext);
                        String deviceBrand = TelephoneUtl.getDeviceBrand();//设备厂牌
                        String mode = TelephoneUtl.getSystemModel();//手机型号
                        String os = TelephoneUtl.getSystemVersion();//系统版本
                        // Model string is cut to its first 40 characters before it is sent.
                        if (mode.length() > 40){
                            mode = mode.substring(0,40);
                        }
                        HttpManager.registerByUsername(REGIST,mContext,AccountRegistPresenter.this,
                                userName, password, BTSDKConstants.appId,BTSDKConstants.channelId,
                                BTSDKConstants.appKey,imei,deviceBrand, mode,os);
                    }
                });
        RxView.clicks(registerStytleTv()).throttleFirst(100,TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Switching to phone registration stores login style 1 before this dialog
                        // closes.
                        DialogUtl.showPhoneRegisterDialog(mContext);
                        sharedPreferencesUtl.setLoginStyle(1);
                        dismiss();
                    }
                });
        RxView.clicks(backTv()).throttleFirst(100,TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Back leads to the one-key play dialog for a new user and to the login dialog
                    // otherwise.
                    if (BTSDKConstants.isNew()){
                        DialogUtl.showOneKeyPlayDialog(mContext);
                    }else{
                        DialogUtl.showLoginDialog(mContext);
                    }
                    dismiss();
                }
            });
        RxView.clicks(oneKeyPlayTv()).throttleFirst(100,
                TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showOneKeyPlayDialog(mContext);
                dismiss();
            }
        });
       dialog.getDialog().setOnKeyListener(this);
        accountET().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    // Only status 1 counts as success; for any other status the code goes to showErrorMessage. On
    // success the data object is routed by request code, and an unknown code is ignored.
    public void onSuccess(int requestCode,ResultItem data) {
        if (null == sharedPreferencesUtl){//弹框已关闭(destory), 迟到的应答不再处理
            return;
        }
        if (1 == data.getIntValue("status")){
            ResultItem item = data.getItem("data");
            switch (requestCode) {
                case REGIST:
                    doRegistResult(item);
                break;
                case LOGIN:
                    doLoginResult(item);
                break;
            }
        }else{
            ToastUtls.getInstance().showErrorMessage(mContext, data.getIntValue("status"));
        }
    }

    // Last step of the flow: reads the account fields from the login reply, stores them, marks the
    // user as not new and reports userName and token to the host's login callback before closing
    // the dialog.
    private void doLoginResult(ResultItem item){
        String userName = item.getString("username");
        String token = item.getString("token");
        String mobile = item.getString("mobile");
        String id = item.getString("id");
        String idCard = item.getString("id_card");
        String idName = item.getString("id_name");
        String iconUrl = item.getString("icon_url");
        BTSDKConstants.setQuestionContractEnabled(item.getBooleanValue("question_contract_enabled", 1));
        //设置平台钱币
        BTSDKConstants.setPlatformCoin(item.getIntValue("platform_money"));
        int maxSpeed = item.getIntValue("max_speed");
        int speed = sharedPreferencesUtl.getSpeed();
        // Stored speed is capped at the server's max_speed: stored 5 with max_speed 3 saves 3,
        // while stored 2 stays 2.
        speed = Math.min(maxSpeed, speed);
        sharedPreferencesUtl.setSpeed(speed);
        //设置SharedPreferences
        setSP(userName, mobile, id,idCard, idName,iconUrl);
        BTSDKConstants.setNew(false);//不是新用户
        CallbackManager.loginCallback.onSuccess(userName,token);
        //设置加速倍数
        if (SYSdk.getInstance().getBtwanJNI() != null){
            // If the native speed call throws, the speed feature flag is turned off and the
            // exception goes no further.
            try{
                SYSdk.getInstance().getBtwanJNI().speed(sharedPreferencesUtl.getSpeed());
            }catch (Exception e){
                BTSDKConstants.setSpeed(false);
            }
        }
        if (sharedPreferencesUtl.getShowFloat()){
            // Floating ball is placed at the left edge, half way down the screen.
            viewManager.showSuspensionBall(mContext,0, ScreenUtl.getInstance(mContext).
                    getScreenHeight()/2);
        }
        // Only one follow-up dialog opens: a pending announcement comes first, then mobile binding
        // when no mobile is set and that prompt is on, then identity verification when no ID card
        // is stored and that prompt is on.
        if (BTSDKConstants.getAnnouncementData() != null){
            DialogUtl.showSystemMessageDialog(mContext,BTSDKConstants.getAnnouncementData());
        }else if (TextUtils.isEmpty(mobile) && BTSDKConstants.isShowBindMobile()){
            DialogUtl.showBindMobileDialg(mContext);
        }else if (TextUtils.isEmpty(idCard) && BTSDKConstants.isShowAuthentication()){
            DialogUtl.showAuthenticationDialog(mContext,0);
        }
        dismiss();
    }

    // Registration reply gives only the username; login pairs it with the password from the click,
    // and its reply returns to onSuccess under LOGIN.
    private void doRegistResult(ResultItem item){
        String userName = item.getString("username");
        HttpManager.loginByUserNameRequest(LOGIN,mContext,this,userName,password,
               BTSDKConstants.appId,
                BTSDKConstants.appKey,BTSDKConstants.channelId,
                TelephoneUtl.getImei(mContext));
    }

    // A failed login clears the logged-in flag and passes the message to the host's login
    // callback; a failed registration only shows the message as a toast.
    public void onError(int requestCode, String msg) {
        if (LOGIN == requestCode){
            BTSDKConstants.setLogin(false);
            CallbackManager.loginCallback.onFail(msg);
        }else{
            ToastUtls.getInstance().showToast(mContext, msg);
        }
    }

    private void setSP(final String userName,final String phone,final String userId,
                       String IDNo,String IDName,String iconUrl){
        sharedPreferencesUtl.setUserName(userName);
        sharedPreferencesUtl.setPwd(password);
        sharedPreferencesUtl.setPhone(phone);
        // Account file is written on a separate thread, so the remaining preference writes and the
        // login flag do not wait for it.
        new Thread(){
            public void run() {
                FileUtl.saveAccount(mContext,userName,password,phone,userId);
            };
        }.start();
        sharedPreferencesUtl.setUserId(userId);
        sharedPreferencesUtl.setIDno(IDNo);
        sharedPreferencesUtl.setIDnoName(IDName);
        sharedPreferencesUtl.setIconUrl(iconUrl);
        BTSDKConstants.setLogin(true);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Acts once per press, only on key release with no repeat, and returns false so the event
        // is not marked as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            DialogUtl.showLoginDialog(mContext);
            dismiss();
        }
        return false;
    }
}
