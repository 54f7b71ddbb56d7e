/*
 * Runs the phone-registration dialog: it checks the phone, code and password, registers the
 * account, then logs in right away with the same phone and password. The REGISTER reply starts a
 * LOGIN request, and a successful LOGIN saves the session, notifies the login callback, shows
 * follow-up dialogs and dismisses. The get-code button starts a 60-second countdown: a Timer
 * counts down on its own thread and posts button updates through the Handler, and cancleTimer
 * restores the button. The back button and the hardware back key send the user to another dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.SYSdk;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ErrorMessage;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.PhoneRegisterDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PhoneRegisterView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class PhoneRegisterPresenter implements RequestCallback,DialogInterface.OnKeyListener{
	private PhoneRegisterDialog dialog;
	private PhoneRegisterView registerView;
	private Context mContext;
	private ViewManager viewManager;
	// Request tags handed back as the type argument of onSuccess and onError, which use them to
	// pick the response branch.
	private  static  final int GETCODE = 0;
	private  static  final int REGISTER = 1;
	private  static  final int LOGIN = 2;
	private ReflectResource resource;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private Timer timer;
	private TimerTask task;
	// Seconds left in the code countdown; cancleTimer resets it to 60.
	private int time = 60;
	// Saved on the register click and reused for the login after registration and for the saved
	// account copy.
	private String phoneNum;
	private String password;
	// handleMessage is empty; the Handler only runs posted Runnables on the looper of the thread
	// that built the presenter, so Timer ticks can update views safely.
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	public PhoneRegisterPresenter(Context mContext,PhoneRegisterView registerView,PhoneRegisterDialog dialog){
		this.dialog = dialog;
		this.mContext = mContext;
		this.registerView = registerView;
		this.resource = ReflectResource.getInstance(mContext);
		this.sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		this.viewManager = ViewManager.getInstance();
	}
	@SuppressWarnings("deprecation")
	public void initView(){
		registerStytleTv().setText(resource.getString("account_register"));
		RxView.clicks(registerBt()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				// Checks run in order (phone, code, empty password, password length) and stop at
				// the first failure with a toast.
				phoneNum = phoneET().getText().toString();
				if(TextUtils.isEmpty(phoneNum)){
					ToastUtls.getInstance().showToast(mContext, "请输入手机号");
				}else{
					String code = codeEt().getText().toString();
					if(TextUtils.isEmpty(code)){
						ToastUtls.getInstance().showToast(mContext, "请输入验证码");
					}else{
						password = pwdET().getText().toString();
						if(TextUtils.isEmpty(password)){
							ToastUtls.getInstance().showToast(mContext, "请输入密码");
						}else if(password.length() < 6 || password.length() > 16){
							ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
						}else{
							HttpManager.registerByPhone(REGISTER, mContext, PhoneRegisterPresenter.this,code,
									phoneNum, password, BTSDKConstants.appId, BTSDKConstants.channelId, 
									BTSDKConstants.appKey,TelephoneUtl.getImei(mContext),TelephoneUtl.getDeviceBrand(), 
									TelephoneUtl.getSystemModel(),TelephoneUtl.getSystemVersion());
						}
					}
				}
			}
		});

		RxView.clicks(registerStytleTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				DialogUtl.showAccountRegisterDialog(mContext);
				// Switching to account registration resets the login style to 0 before closing
				// this dialog.
				sharedPreferencesUtl.setLoginStyle(0);
				dismiss();
			}
		});

		RxView.clicks(getcode()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				// This local variable hides the phoneNum field, so asking for a code does not
				// change the number used at registration; an empty or invalid number is ignored
				// silently.
				String phoneNum = phoneET().getText().toString();
				if (!TextUtils.isEmpty(phoneNum)&&
						BeanUtl.checkIsMobile(phoneNum)) {
					// The countdown starts before the request; a failed-status reply in onSuccess
					// resets it.
					startTimer();
					HttpManager.getCode(GETCODE, 1,mContext, PhoneRegisterPresenter.this, 
							BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
				}
			}
		});

		RxView.clicks(backTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				if(BTSDKConstants.isNew()){
					DialogUtl.showOneKeyPlayDialog(mContext);
				}else {
					DialogUtl.showLoginDialog(mContext);
				}
				dismiss();
			}
		});


		RxView.clicks(oneKeyPlayTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				DialogUtl.showOneKeyPlayDialog(mContext);
				dismiss();
			}
		});
		// Hooks the underlying Dialog so hardware key events reach onKey.
		dialog.getDialog().setOnKeyListener(this);
		phoneET().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	@SuppressWarnings("deprecation")
	private void startTimer(){
		// Any running countdown is stopped and time reset to 60 first, so repeated taps never run
		// two timers.
		cancleTimer();
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// time is decremented on the Timer thread and the button is updated on the
				// handler; the first tick after 1 s shows "(59)", and when time reaches 0
				// cancleTimer restores the button.
				time--;
				handler.post(new Runnable() {
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						if(time <= 0){
							cancleTimer(); 
						}else{
							getcode().setClickable(false);
							getcode().setText("("+time+")"+"重新获取");
							Drawable drawable = resource.getDrawable("shape_gray_radius");
							getcode().setBackground(drawable);
						}
					}
				});
			}
		};
		// First tick after 1000 ms, then every 1000 ms.
		timer.schedule(task, 1000, 1000);
	}

	private void cancleTimer(){
		if(timer != null){
			timer.cancel();
		}
		if(task != null){
			task.cancel();
		}
		// Drops queued tick updates so one already posted cannot disable the button again after
		// the reset.
		handler.removeCallbacksAndMessages(null);
		timer = null;
		task = null;
		time = 60;
		getcode().setClickable(true);
		getcode().setText("获取验证码");
		Drawable drawable = resource.getDrawable("shape_theme_radius");
		getcode().setBackground(drawable);
	}
	// Stops the countdown before closing, and clears dialog so later calls do nothing.
	private void dismiss(){
		if (dialog!=null&&!dialog.isHidden()) {
			cancleTimer();
			dialog.dismiss();
			dialog = null;
		}
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ( keyCode== KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showLoginDialog(mContext);
			dismiss();
		}
		return false;
	}
	@Override
	public void onSuccess(int type, ResultItem item) {
		// The status is checked before the type; on failure a GETCODE reply resets the countdown
		// and a LOGIN reply is reported to the login callback.
		if(1==item.getIntValue("status")){
			ResultItem dataItem = item.getItem("data");
			switch (type) {
			case GETCODE:
				ToastUtls.getInstance().showToast(mContext, "验证码发送成功,请注意查收");
				break;
			case REGISTER:
				doRegistRelust(dataItem);
				break;
			case LOGIN:
				doLoginResult(dataItem);
				break;
			default:
				break;
			}
		}else{
			ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
			if(type==GETCODE){
				cancleTimer();
			}
			if(type==LOGIN){
				CallbackManager.loginCallback.onFail(ErrorMessage.getInstance().
						getErrorMessage(mContext,item.getIntValue("status")));
			}
		}
	}

	// Ignores the registration data and logs in by mobile using the phone and password saved at
	// the register click.
	private void doRegistRelust(ResultItem dataItem){
		HttpManager.loginByMobileRequest(LOGIN, mContext, PhoneRegisterPresenter.this, 
				phoneNum, password, 
				BTSDKConstants.appId, BTSDKConstants.appKey,
				BTSDKConstants.channelId,TelephoneUtl.getImei(mContext));
	}

	private void doLoginResult(ResultItem   dataItem){
		final String account = dataItem.getString("username");
		String token = dataItem.getString("token");
		String phone = dataItem.getString("mobile");
		final String uid = dataItem.getString("id");
		String idNo = dataItem.getString("id_card");
		String idNoName = dataItem.getString("id_name");
		String iconUrl =dataItem.getString("icon_url");
		int platformCoin = dataItem.getIntValue("platform_money");
		BTSDKConstants.setPlatformCoin(platformCoin);
		int maxSpeed = dataItem.getIntValue("max_speed");

		int localSpeed = sharedPreferencesUtl.getSpeed();
		// Caps the saved speed at the server maximum, for example max 2 and local 4 saves 2.
		sharedPreferencesUtl.setSpeed(Math.min(maxSpeed, localSpeed));
		if(SYSdk.getInstance().getBtwanJNI() != null){
			try {
				// If the native speed call throws, the speed feature is switched off instead of
				// failing the login.
				SYSdk.getInstance().getBtwanJNI().speed(sharedPreferencesUtl.getSpeed());
			} catch (Exception e) {
				BTSDKConstants.setSpeed(false);
			}
		}
		setSP(account, phone, uid, idNo, idNoName,iconUrl);
		CallbackManager.loginCallback.onSuccess(account, token);
		BTSDKConstants.setNew(false);
		BTSDKConstants.setQuestionContractEnabled(dataItem.getBooleanValue("question_contract_enabled",1));
		if(sharedPreferencesUtl.getShowFloat()){
			// Places the floating ball at the top-left corner.
			viewManager.showSuspensionBall(mContext, 0, 0);
		}
		// The announcement dialog takes priority; otherwise the authentication prompt is shown
		// only when no ID number came back and the prompt is enabled.
		if (BTSDKConstants.getAnnouncementData()!=null) {
			DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
		}else{
			if (TextUtils.isEmpty(idNo)&&BTSDKConstants.isShowAuthentication()) {
				DialogUtl.showAuthenticationDialog(mContext, 0);
			}
		}
		dismiss();
	}

	// The account file copy is written on a separate thread and stores the phoneNum field, while
	// preferences store the phone returned by the server.
	private void setSP(final String userName,String phone,final String uid,
			String idNo,String idNoName,String iconUrl){
		sharedPreferencesUtl.setUserName(userName);
		sharedPreferencesUtl.setPwd(password);
		sharedPreferencesUtl.setPhone(phone);
		new Thread() {
			@Override
			public void run() {
				FileUtl.saveAccount(mContext, userName, 
						password, phoneNum, uid);
			};
		}.start();
		sharedPreferencesUtl.setUserId(uid);
		sharedPreferencesUtl.setIDno(idNo);
		sharedPreferencesUtl.setIDnoName(idNoName);
		sharedPreferencesUtl.setIconUrl(iconUrl);
		BTSDKConstants.setLogin(true);
	}

	// Every error shows the message and clears the logged-in flag; only LOGIN errors reach the
	// login callback's onFail.
	@Override
	public void onError(int type, String msg) {
		ToastUtls.getInstance().showToast(mContext, msg);
		BTSDKConstants.setLogin(false);
		if(type==LOGIN){
			CallbackManager.loginCallback.onFail(msg);
		}
	}

	private EditText phoneET(){
		return registerView.phoneET();
	}

	private EditText pwdET(){
		return registerView.pwdET();
	}

	private TextView oneKeyPlayTv(){
		return registerView.oneKeyPlayTv();
	}

	private Button registerBt(){
		return registerView.registerBt();
	}

	private TextView registerStytleTv(){
		return registerView.registerStytleTv();
	}

	private TextView backTv(){
		return registerView.backTv();
	}

	private Button getcode(){
		return registerView.getcode();
	}

	private EditText codeEt(){
		return registerView.codeEt();
	}
}
