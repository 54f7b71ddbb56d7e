/*
 * Runs the code-verification step of phone binding. initView at once requests an SMS code as
 * request type 0, starts a 60-second countdown on the resend label, and wires the back icon,
 * confirm and resend clicks. Confirm sends the code with the saved user id as request type 1, and
 * onSuccess tells the two replies apart by that type. The countdown is shared state: a Timer
 * thread lowers time and posts label updates through handler. cancleTimer resets all of it, so it
 * runs before every restart and on every dismiss.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.BindPhoneVerifyDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindPhoneVerifyView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class BindPhoneVerifyPresenter implements DialogInterface.OnKeyListener,RequestCallback{
	private Context mContext;
	private BindPhoneVerifyView view;
	private BindPhoneVerifyDialog dialog;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private String phoneNum;
	/**
	 * After a successful bind, 1 also opens the settings dialog; the value is handed back
	 * unchanged when returning to the phone-entry dialog.
	 */
	private int where=0;
	
	
	public BindPhoneVerifyPresenter(BindPhoneVerifyView view, Context context,
			BindPhoneVerifyDialog dialog, String phone, int where) {
		super();
		this.dialog = dialog;
		mContext = context;
		this.view = view;
		this.where = where;
		sharedPreferencesUtl=BtWanSharedPreferencesUtl.getInstance();
		this.phoneNum=phone;
	}

	/**
	 * Pending posts are cleared as well as the timer, so a tick already queued cannot disable the
	 * label again after the reset.
	 */
	private void cancleTimer(){
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
		handler.removeCallbacksAndMessages(null);
		timer = null;
		task = null;
		time = 60;
		getCodeTv().setClickable(true);
		getCodeTv().setText("获取验证码");
	}
	
	private EditText codeEt(){
		return view.codeEt();
	}
	private TextView confirmTv(){
		return view.confirmTv();
	}
	
	private void dismiss(){
		if(dialog!=null&&!dialog.isHidden()){
			cancleTimer();
			dialog.dismiss();
		}
	}
	
	private TextView getCodeTv(){
		return view.getCodeTv();
	}
	private ImageView imageView(){
		return view.imageView();
	}
	private TextView phoneNumTv(){
		return view.phoneNumTv();
	}
	/**
	 * Seconds left; written on the Timer thread and read in the posted runnable.
	 */
	private int time = 60; // 定时器响应时间
	private Timer timer;

	private TimerTask task;
	private void startTimer() { // 开始定时器
		// Cancelling first means repeated resend clicks never leave two timers running.
		cancleTimer();
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				time--;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: the first tick, after 1 s, gives 59 and shows "(59)"; the 60th
						// tick reaches 0 and resets the label instead of showing 0.
						if (time <= 0) {
							cancleTimer();
							return;
						}
						getCodeTv().setClickable(false);
						getCodeTv().setText(
								"(" + time + ")"
										+ "重新获取");
					}
				});
			}

		};
		timer.schedule(task, 1000, 1000);
	}
	
	
	public void initView(){
		// The code is requested before any click, so opening the dialog already sends one SMS.
		HttpManager.getCode(0, 2, mContext, this, BTSDKConstants.appId,phoneNum, BTSDKConstants.appKey);
		startTimer();
		phoneNumTv().setText("正在发送验证码至: "+phoneNum);
		dialog.getDialog().setOnKeyListener(BindPhoneVerifyPresenter.this);
		RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				DialogUtl.showBindPhoneDialog(mContext, where);
				dismiss();
			}
		});
		RxView.clicks(confirmTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				String code = codeEt().getText().toString();
				if(TextUtils.isEmpty(code)){
					ToastUtls.getInstance().showToast(mContext, "请输入验证码!");
				}else{
					// Request type 1; an empty code is stopped by the toast and never sent.
					HttpManager.bind(1, mContext, BindPhoneVerifyPresenter.this, BTSDKConstants.appId,sharedPreferencesUtl.getUserId(),phoneNum,code, BTSDKConstants.appKey);
				}
			}
		});
		RxView.clicks(getCodeTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				startTimer();
				HttpManager.getCode(0, 2, mContext, BindPhoneVerifyPresenter.this, BTSDKConstants.appId,phoneNum, BTSDKConstants.appKey);	
			}
		});
		codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	
	/**
	 * No messages are handled; it only runs posted runnables on the looper of the thread that
	 * builds the presenter.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
	};
	@Override
	public void onError(int requestType, String errorMsg) {
		ToastUtls.getInstance().showToast(mContext, errorMsg);
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showBindPhoneDialog(mContext, where);
			dismiss();
		}
		// Returning false lets the dialog's default back handling also run.
		return false;
	}

	@Override
	public void onSuccess(int requestType, ResultItem item) {
		if(1==item.getIntValue("status")){
			// 0 is the code request and 1 is the bind; other types are ignored. A status other
			// than 1 for either goes to showErrorMessage.
			switch (requestType) {
			case 0:
				phoneNumTv().setText("已发送验证码至: "+phoneNum+",请注意查收");
				break;
			case 1:
				ToastUtls.getInstance().showToast(mContext, "手机绑定成功!");
				// The saved phone is the mobile value from the reply, not the typed phoneNum.
				String phone = item.getString("mobile");
				sharedPreferencesUtl.setPhone(phone);
				if(1==this.where){
					DialogUtl.showSettingDialog(mContext);
				}
				dismiss();
				break;

			default:
				break;
			}	
		}else{
			ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
		}
	}
}
