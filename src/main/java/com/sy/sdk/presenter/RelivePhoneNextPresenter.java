/*
 * Runs the second step of removing a phone binding. It requests a code for the stored phone
 * number, counts down 60 seconds on the get-code button, and sends the typed code to the server to
 * unbind. Request code 0 marks code requests and 1 marks the unbind. onSuccess uses that to choose
 * between updating the prompt text and clearing the stored phone before opening the settings
 * dialog. A java.util.Timer ticks off the main thread, and each tick posts its UI work through
 * handler. Leaving by the cancel text or the back key opens the phone dialog, stops the timer and
 * dismisses.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.RelivePhoneNextDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RelivePhoneNextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class RelivePhoneNextPresenter implements
        DialogInterface.OnKeyListener, RequestCallback {
    private RelivePhoneNextView view;

    /**
     * Seconds left before the get-code button is re-enabled. It is decremented on the timer thread
     * and read by the posted UI runnable.
     */
    private int time = 60;
    private TimerTask task;
    private Timer timer;

    private Context mContext;

    private ReflectResource resource;

    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    private RelivePhoneNextDialog dialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public RelivePhoneNextPresenter(RelivePhoneNextView view, Context mContext,
                                    RelivePhoneNextDialog dialog) {
        this.view = view;
        this.dialog = dialog;
        this.mContext = mContext;
        this.sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.resource = ReflectResource.getInstance(this.mContext);
    }

    /**
     * Restores the button to its clickable get-code state and resets time to 60. startTimer calls
     * it first, so a restart never leaves an older timer running, nor a tick of it queued.
     */
    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        timer = null;
        task = null;
        time = 60;
        getCodeTv().setClickable(true);
        getCodeTv().setText("获取验证码");
        Drawable drawable = resource.getDrawable("shape_theme_radius");
        getCodeTv().setBackground(drawable);
    }

    /**
     * Also drops resource and sharedPreferencesUtl, so nothing that uses them may run after this.
     */
    private void destory() {
        if (null != task) {
            task.cancel();
        }
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
        task = null;
        resource = null;
        sharedPreferencesUtl = null;
    }

    private void dismiss() {
        if (null != dialog && !dialog.isHidden()) {
            // The timer is stopped and the button reset before destory clears resource, which
            // cancleTimer needs for the theme drawable.
            cancleTimer();
            destory();
            dialog.dismiss();
        }
    }

    private TextView getCodeTv() {
        return view.getCodeTv();
    }

    private TextView nextTv() {
        return view.nextTv();
    }

    private TextView noRelieveTv() {
        return view.noRelieveTv();
    }

    private EditText codeEt() {
        return view.codeEt();
    }

    private TextView phoneTv() {
        return view.phoneTv();
    }

    private void startTimer() {
        cancleTimer();
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // Example: time starts at 60. The first tick after 1000 ms makes it 59 and the
                // button shows (59) on the gray background. After 60 ticks it reaches 0 and
                // cancleTimer restores the button.
                time--;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (time <= 0) {
                            cancleTimer();
                        } else {
                            getCodeTv().setClickable(false);
                            getCodeTv().setText("(" + (time) + ")重新获取");
                            Drawable drawable = resource.getDrawable("shape_gray_radius");
                            getCodeTv().setBackground(drawable);
                        }
                    }
                });
            }
        };
        // The first tick comes after one second, then one every second.
        timer.schedule(task, 1000, 1000);
    }

    public void initView() {
        // A code is requested as soon as the view is set up, and the countdown starts at once
        // without waiting for the response.
        HttpManager.getCode(0, 3, mContext, this, BTSDKConstants.appId,
                sharedPreferencesUtl.getPhone(), BTSDKConstants.appKey);
        startTimer();
        String prompt = "正在发送验证码至: "
                + CharUtil.getVisibilyPhone(sharedPreferencesUtl
                .getPhone());
        phoneTv().setText(prompt);
        RxView.clicks(getCodeTv()).throttleFirst(1000 , TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The timer restarts from 60 before the new request. The button only
                        // becomes unclickable at the first tick a second later, and throttleFirst
                        // covers that second by dropping repeat taps.
                        startTimer();
                        HttpManager.getCode(0, 3, mContext,
                                RelivePhoneNextPresenter.this,
                                BTSDKConstants.appId,
                                sharedPreferencesUtl.getPhone(),
                                BTSDKConstants.appKey);
                    }
                });
        RxView.clicks(nextTv()).throttleFirst(1000 , TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String code = codeEt().getText().toString();
                        // Only an empty code is rejected locally. The unbind request sends the
                        // user id, the stored phone and the code with request code 1.
                        if (TextUtils.isEmpty(code)) {
                            ToastUtls.getInstance().showToast(mContext,
                                    "请输入验证码");
                        } else {
                            HttpManager.unbind(1, mContext,
                                    RelivePhoneNextPresenter.this,
                                    BTSDKConstants.appId,
                                    sharedPreferencesUtl.getUserId(),
                                    sharedPreferencesUtl.getPhone(), code,
                                    BTSDKConstants.appKey);
                        }
                    }
                });
        RxView.clicks(noRelieveTv()).throttleFirst(1000 , TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DialogUtl.showPhoneDialog(mContext);
                        dismiss();
                    }
                });

        dialog.getDialog().setOnKeyListener(this);

        codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void onError(int requestCode, String message) {
        ToastUtls.getInstance().showToast(mContext, message);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtl.showPhoneDialog(mContext);
            dismiss();
        }
        // Returning false leaves the back key to the dialog's default handling.
        return false;
    }

    @Override
    public void onSuccess(int requestCode, ResultItem item) {
        // An answer that arrives after dismiss finds sharedPreferencesUtl gone and is dropped.
        if (null == sharedPreferencesUtl) {
            return;
        }
        if (1 == item.getIntValue("status")) {
            switch (requestCode) {
                case 1:
                    ToastUtls.getInstance().showToast(mContext, "手机绑定已解除!");
                    // After a successful unbind, the login style is set to 0 and the stored phone
                    // emptied before moving to the settings dialog.
                    sharedPreferencesUtl.setLoginStyle(0);
                    sharedPreferencesUtl.setPhone("");
                    DialogUtl.showSettingDialog(mContext);
                    dismiss();
                    break;
                default:
                    // Any other request code here is a code request, so the prompt switches to the
                    // sent message with the masked phone.
                    ToastUtls.getInstance().showToast(mContext, "验证码发送成功,请注意查收");
                    String prompt = "验证码已发送至: "
                            + CharUtil.getVisibilyPhone(sharedPreferencesUtl
                            .getPhone());
                    phoneTv().setText(prompt);
                    break;
            }
        } else {
            ToastUtls.getInstance().showErrorMessage(mContext , item.getIntValue("status"));
        }
    }
}
