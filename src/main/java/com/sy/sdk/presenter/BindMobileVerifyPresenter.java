/*
 * Drives the code-verification step of phone binding. initView asks the server to send a code to
 * phoneNum, starts a 60-second countdown on the resend button, and binds the close, confirm and
 * resend clicks. Code sends use request code 0 and confirm's bind uses 1, and onSuccess branches
 * on that code. A Timer ticks each second on its own thread and posts button updates to handler.
 * cancleTimer stops the countdown and resets the button, and dismiss calls it too. Back reopens
 * the phone-entry dialog before closing this one.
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
import com.sy.sdk.ui.dialog.BindMobileVerifyDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindMobileVerifyView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class BindMobileVerifyPresenter implements DialogInterface.OnKeyListener,RequestCallback {
	private BindMobileVerifyDialog dialog;
	private Context mContext;
	private BindMobileVerifyView view;
	private String phoneNum;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	
	private ReflectResource resource;
	public BindMobileVerifyPresenter(BindMobileVerifyView view,Context context,BindMobileVerifyDialog dialog,String phoneNum) {
		super();
		this.dialog = dialog;
		mContext = context;
		this.view = view;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		this.phoneNum = phoneNum;
		resource = ReflectResource.getInstance(context);
	}
	
	private void dismiss() {
		// The countdown is stopped before closing, so no tick touches the button afterwards.
		if (null != dialog && !dialog.isHidden()) {
			cancleTimer();
			dialog.dismiss();
		}
	}
	
	public void initView(){
		
		// Request code 0 is what onSuccess maps to the "code sent" text.
		HttpManager.getCode(0, 2, mContext, this, BTSDKConstants.appId, this.phoneNum, BTSDKConstants.appKey);
		// The countdown starts without waiting for the reply, and onError does not stop it.
		startTimer();
		// This "sending" text is replaced by the "sent" text once a code send succeeds.
		phoneNumTv().setText("正在发送验证码至: "+phoneNum);
		dialog.getDialog().setOnKeyListener(this);
		RxView.clicks(closeTv())
	 			.throttleFirst(1000, TimeUnit.MILLISECONDS)
	 			.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						dismiss();
					}
				});
		
		RxView.clicks(confirmTv())
		.throttleFirst(1000, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				String code = codeEt().getText().toString();
				if (TextUtils.isEmpty(code)) {
									ToastUtls.getInstance()
											.showToast(mContext, "请输入验证码!");

								} else {
									HttpManager.bind(
											1,
											mContext,
											BindMobileVerifyPresenter.this,
											BTSDKConstants.appId,
											sharedPreferencesUtl
													.getUserId(),
											phoneNum, code,
											BTSDKConstants.appKey);
								}
			}
		});
		
		RxView.clicks(getCodeTv())
		.throttleFirst(1000, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				// startTimer cancels any running countdown and resets time to 60, so a resend
				// always counts from 60.
				startTimer();
				HttpManager.getCode(0, 2,
				mContext, BindMobileVerifyPresenter.this,
				BTSDKConstants.appId, phoneNum,
				BTSDKConstants.appKey);
			}
		});
		codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			// Back returns to the phone-entry dialog, while the close button only dismisses.
			DialogUtl.showBindMobileDialg(mContext);
			dismiss();
		}
		return false;
	}

	@Override
	public void onError(int requestCode, String errorInfo) {
		ToastUtls.getInstance().showToast(mContext, errorInfo);
	}



	@Override
	public void onSuccess(int requestCode, ResultItem item) {
		if (1 == item.getIntValue("status")) {
			// Request code 0 is a code send and 1 is a bind. Any other code is ignored.
			switch (requestCode) {
			case 0:
				phoneNumTv().setText("已发送验证码至: "+phoneNum+",请注意查收");
				break;
			case 1:
				ToastUtls.getInstance().showToast(mContext, "手机绑定成功!");
				String mobile = item.getString("mobile");
				// The number saved is the one the server returns, not phoneNum.
				sharedPreferencesUtl.setPhone(mobile);
				// The real-name dialog opens when no ID number is saved and the server enables it.
				if (TextUtils.isEmpty(sharedPreferencesUtl.getIDno()) && BTSDKConstants.isShowAuthentication()) {
					DialogUtl.showAuthenticationDialog(mContext, 0);
				}
				dismiss();
				break;

			default:
				break;
			}
		}else {
			ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
		}
		
	}
	private TextView closeTv() {
		return view.closeTv();
	}
	
	private TextView confirmTv() {
		return 	view.confirmTv();
	}
	
	private EditText codeEt(){
		return view.codeEt();
	}
	
	private TextView getCodeTv(){
		return view.getCodeTv();
	}
	private TextView phoneNumTv() {
		return view.phoneNumTv();
	}
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left. cancleTimer puts it back to 60.
	 */
	private int time = 60;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	 
	private void startTimer() {
		cancleTimer();
		 timer = new Timer();
		 task = new TimerTask() {

			@Override
			public void run() {
				// Decremented on the timer thread. The posted runnable reads it later, on the
				// handler's thread.
				time--;
				// UI updates have to run on the handler's thread
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Trace: the first tick after 1 s shows (59), the 59th shows (1), and the
						// 60th reaches 0 and resets the button through cancleTimer.
						if (time <= 0) {
						
							cancleTimer();
						}else {
							getCodeTv().setClickable(false);
							getCodeTv().setText("("+time+")"+"重新获取");
							Drawable drawable = resource.getDrawable("shape_gray_radius");
							getCodeTv().setBackground(drawable);
						}
					}
				});
			}
		 };
		// The first tick comes after 1 s, then one every second.
		timer.schedule(task, 1000, 1000);
	}
	
	/**
	 * Also restores the button to clickable with its default text and background, and drops ticks
	 * already queued. Because startTimer calls this too, that state shows until the first tick.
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

	
}
