/*
 * Runs the automatic login that starts from the saved account. initView picks the account and
 * password and starts a three-second countdown on timer2. After 3000 ms the one-shot task posts a
 * message to handler, which sends a username or mobile login request with this presenter as the
 * callback. Clicking the switch-account control before that request starts opens the login dialog
 * instead. onSuccess and onError handle the reply, and dismiss cancels both timers, closes the
 * dialog and nulls it, which also stops a queued login.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.SYSdk;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.LoggingDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.LoggingView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class LoggingPresenter implements RequestCallback {
    /**
     * Set to true on the timer thread when the login fires; from then on switch-account clicks are
     * ignored.
     */
    private boolean isRequest = false;
    private Context mContext;
    /**
     * Seconds shown in the countdown label; it starts at 3 to match the 3000 ms login delay and
     * dismiss resets it.
     */
    private int time = 3;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private String account, pwd;
    /**
     * Chosen in initView; true sends message 0 (username login), false sends message 1 (mobile
     * login).
     */
    private boolean isUserName = false;
    /**
     * timer/task run the single delayed login, while timer2/task2 tick the on-screen countdown
     * once a second.
     */
    private Timer timer, timer2;
    private TimerTask task, task2;
    private LoggingDialog dialog;
    private LoggingView view;
    private ViewManager viewManager;

    public LoggingPresenter(LoggingView view, LoggingDialog dialog, Context context) {
        this.view = view;
        this.dialog = dialog;
        this.mContext = context;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.viewManager = ViewManager.getInstance();
    }

    private TextView accountTv() {
        return view.accountTv();
    }

    private LinearLayout changeLt() {
        return view.changeLt();
    }

    /**
     * Acts only while dialog is non-null and not hidden. Because dialog is nulled at the end, a
     * second call does nothing, so onSuccess can call it after doLoginResult already has.
     */
    private void dismiss() {
        if (dialog != null && !dialog.isHidden()) {
            if (task2 != null) {
                task2.cancel();
                task2 = null;
            }
            if (timer2 != null) {
                timer2.cancel();
                timer2 = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            time = 3;
            dialog.dismiss();
            BTSDKConstants.setLoginIsShow(false);
            // The handler checks this null before sending a request, so a login queued after
            // dismiss is dropped.
            dialog = null;
        }
    }

    /**
     * Reads the fields of the response's data item, updates global constants and preferences,
     * reports success and then chooses at most one follow-up dialog.
     */
    private void doLoginResult(ResultItem item) {
        String username = item.getString("username");
        String token = item.getString("token");
        String mobilephone = item.getString("mobile");
        String id = item.getString("id");
        String idNO = item.getString("id_card");
        String idNOName = item.getString("id_name");
        String iconUrl = item.getString("icon_url");
        int platformCoin = item.getIntValue("platform_money");
        BTSDKConstants.setPlatformCoin(platformCoin);
        BTSDKConstants.setNew(false);
        BTSDKConstants.setQuestionContractEnabled(item.getBooleanValue("question_contract_enabled", 1));
        int speed = item.getIntValue("max_speed");
        // The stored speed becomes the smaller of the local and server values: local 5 with server
        // 3 stores 3, and local 2 with server 3 keeps 2.
        int localSpeed = sharedPreferencesUtl.getSpeed();
        if (localSpeed > speed) {
            sharedPreferencesUtl.setSpeed(speed);
        } else {
            sharedPreferencesUtl.setSpeed(localSpeed);
        }
        // Applies the speed to the native component when one exists; any exception from it turns
        // the speed flag off.
        if (SYSdk.getInstance().getBtwanJNI() != null) {
            try {
                SYSdk.getInstance().getBtwanJNI().speed(sharedPreferencesUtl.getSpeed());
            } catch (Exception e) {
                BTSDKConstants.setSpeed(false);
            }
        }
        // Profile fields and the login flag are saved before loginCallback.onSuccess runs, which
        // receives only username and token.
        setSP(username, mobilephone, id, idNO, idNOName, iconUrl);
        CallbackManager.loginCallback.onSuccess(username, token);
        if (sharedPreferencesUtl.getShowFloat()) {
            // The floating ball is placed at x 0 and half the screen height.
            viewManager.showSuspensionBall(mContext, 0,
                    ScreenUtl.getInstance(mContext).getScreenHeight() / 2);
        }
        // Only one follow-up dialog is shown. An announcement takes priority, then bind-mobile
        // when no mobile is set and that option is on, then authentication when no ID number is
        // set and that option is on.
        if (BTSDKConstants.getAnnouncementData() != null) {
            DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
        } else {
            if (TextUtils.isEmpty(mobilephone) && BTSDKConstants.isShowBindMobile()) {
                DialogUtl.showBindMobileDialg(mContext);
            } else {
                if (TextUtils.isEmpty(idNO) && BTSDKConstants.isShowAuthentication()) {
                    DialogUtl.showAuthenticationDialog(mContext, 0);
                }
            }
        }
        dismiss();
    }
    /**
     * The preference writes run on the calling thread; only the account file is saved on a new
     * thread, using the pwd field read when that thread runs.
     */
    private void setSP(final String username, final String mobilephone, final String id, final String idNO, final String idNOName, final String iconUrl) {
        sharedPreferencesUtl.setUserName(username);
        sharedPreferencesUtl.setPhone(mobilephone);
        new Thread() {
            @Override
            public void run() {
                FileUtl.saveAccount(mContext, username, pwd, mobilephone, id);
            }
        }.start();
        sharedPreferencesUtl.setUserId(id);
        sharedPreferencesUtl.setIDno(idNO);
        sharedPreferencesUtl.setIDnoName(idNOName);
        sharedPreferencesUtl.setIconUrl(iconUrl);
        BTSDKConstants.setLogin(true);
    }

    private TextView timeTv() {
        return view.timeTv();
    }

    /**
     * The no-arg Handler binds to the looper of the thread that builds the presenter. The timer
     * callbacks run on Timer threads, so label updates and requests are routed through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog == null) {// 已切换账号(dismiss), 不再登录
                return;
            }
            // Timer.cancel ends the login timer's thread now that its one-shot task has fired.
            if (timer != null) {
                timer.cancel();
            }
            if (task != null) {
                task.cancel();
            }
            switch (msg.what) {
                case 0:
                    // Tag 0 marks a username login and tag 1 a mobile login; onSuccess and onError
                    // do not read the tag.
                    HttpManager.loginByUserNameRequest(0, mContext, LoggingPresenter.this, account, pwd,
                            BTSDKConstants.appId, BTSDKConstants.appKey,
                            BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
                    break;
                default:
                    HttpManager.loginByMobileRequest(1, mContext, LoggingPresenter.this, account, pwd,
                            BTSDKConstants.appId, BTSDKConstants.appKey,
                            BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
                    break;
            }
        }
    };

    public void initView() {
        // Style 0 prefers the username and falls back to the phone; style 1 does the reverse. For
        // example, style 0 with an empty username uses the phone and a mobile login.
        if (sharedPreferencesUtl.getLoginStyle() == 0) {
            account = sharedPreferencesUtl.getUserName();
            isUserName = true;
            if (TextUtils.isEmpty(account)) {
                account = sharedPreferencesUtl.getPhone();
                isUserName = false;
            }
        } else {
            account = sharedPreferencesUtl.getPhone();
            isUserName = false;
            if (TextUtils.isEmpty(account)) {
                account = sharedPreferencesUtl.getUserName();
                isUserName = true;
            }
        }
        // The same saved password is used for both kinds of login.
        pwd = sharedPreferencesUtl.getPwd();
        accountTv().setText("正在登录账号:" + account);
        timeTv().setText("切换账号  (" + time + ")");
        // The first tick comes after 1 s and then every second. Each tick is posted to the
        // handler, so the label goes 3, 2, 1.
        timer2 = new Timer();
        task2 = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        time -= 1;
                        timeTv().setText("切换账号  (" + time + ")");
                    }
                });
            }
        };
        timer2.schedule(task2, 1000, 1000);
        // throttleFirst drops clicks that arrive within 1000 ms of the last accepted one.
        RxView.clicks(changeLt()).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void v) {
                        // Once the login request has started, switching accounts is ignored.
                        if (!isRequest) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (task != null) {
                                task.cancel();
                            }

                            DialogUtl.showLoginDialog(mContext);
                            dismiss();
                        }
                    }
                });
        // Fires once, 3000 ms after scheduling, on the timer thread. It stops the countdown, marks
        // the request as started and hands off to the handler.
        task = new TimerTask() {
            @Override
            public void run() {

                if (timer2 != null) {
                    timer2.cancel();
                }
                if (task2 != null) {
                    task2.cancel();
                }
                isRequest = true;
                if (isUserName) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        timer = new Timer();
        timer.schedule(task, 3000);
    }

    /**
     * Clears the login flag and the saved auto-login choice, shows the server message and closes
     * the dialog.
     */
    @Override
    public void onError(int tag, String msg) {
        BTSDKConstants.setLogin(false);
        ToastUtls.getInstance().showToast(mContext, msg);
        sharedPreferencesUtl.setAutoLogin(false);
        dismiss();
    }

    @Override
    public void onSuccess(int tag, ResultItem result) {
        // Only a status of 1 counts as success here. Any other status shows its error, turns off
        // auto-login and reopens the login dialog.
        if (1 == result.getIntValue("status")) {
            doLoginResult(result.getItem("data"));
        } else {
            ToastUtls.getInstance().showErrorMessage(mContext, result.getIntValue("status"));
            sharedPreferencesUtl.setAutoLogin(false);
            DialogUtl.showLoginDialog(mContext);
        }
        // After a success doLoginResult has already nulled dialog, so this call only has effect on
        // the failure path.
        dismiss();
    }
}
