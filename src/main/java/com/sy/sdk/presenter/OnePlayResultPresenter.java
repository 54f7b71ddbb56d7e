/*
 * Shows the account handed out by one-key play and lets the player start the game with it. If a
 * username is already stored, initView shows it with the stored password; otherwise it makes a
 * random password and asks the server for an account, and the reply comes back through onSuccess
 * tagged ONEPLAY. The account and pwd fields are shared between the two steps: doOneKeyResult
 * fills the account, and the run button can only log in once it is set. A LOGIN reply then saves
 * the session, applies the speed limit, notifies the login callback, opens at most one follow-up
 * dialog and closes this one.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.SYSdk;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ErrorMessage;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.OnePlayResultView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("DefaultLocale")
public class OnePlayResultPresenter implements RequestCallback{
	private Context mContext;
	//View
	private OnePlayResultView onePlayResultView;
	private OnePlayResultDialog dialog;
	private ReflectResource resource;
	private View rootView;
	//data
	private String account;
	/**
	 * Both branches of initView overwrite this before any request reads it.
	 */
	private String pwd = "123456";
	/**
	 * Request tags passed to HttpManager and handed back as the type argument of onSuccess, which
	 * uses them to pick the handler.
	 */
	private static final int ONEPLAY = 0;
	private static final int LOGIN = 1;
	BtWanSharedPreferencesUtl preferencesUtl;
	ViewManager viewManager;
	public OnePlayResultPresenter(Context mContext,OnePlayResultView onePlayResultView, 
			OnePlayResultDialog dialog,View rootView){
		this.mContext = mContext;
		this.onePlayResultView  = onePlayResultView;
		this.dialog = dialog;
		this.resource = ReflectResource.getInstance(mContext);
		this.rootView = rootView;
		this.preferencesUtl=BtWanSharedPreferencesUtl.getInstance();
		this.viewManager=ViewManager.getInstance();
	}
	public void initView(){
		if (!TextUtils.isEmpty(BTSDKConstants.getUserName())) {
			account = BTSDKConstants.getUserName();
			pwd = BTSDKConstants.getPwd();
			// Each label is a resource string with the value appended.
			accountTv().setText(resource.getString("your_account")+account);
			pwdTv().setText(resource.getString("your_pwd")+pwd);
		} else {
			// The password is made on the client and sent with the request, so the client already
			// knows it; doOneKeyResult reads only the username from the reply.
			pwd = CharUtil.getRandomNum(6);
			HttpManager.oneKeyPlay(ONEPLAY,mContext, this,pwd,BTSDKConstants.appId, 
					BTSDKConstants.appKey,BTSDKConstants.channelId,TelephoneUtl.getImei(mContext),
					TelephoneUtl.getDeviceBrand(),TelephoneUtl.getSystemModel(),
					TelephoneUtl.getSystemVersion());
		}

		//截屏
		RxView.clicks(cutTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				FileUtl.cutScreen(mContext, rootView);
			}
		});
		//运行游戏
		RxView.clicks(runTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				// account stays empty until a successful one-key reply arrives, so login is
				// blocked while the request is pending or after it failed.
				if(TextUtils.isEmpty(account)){
					ToastUtls.getInstance().showToast(mContext,"系统正在为您分配账号,请稍候");
				}else{
					HttpManager.loginByUserNameRequest(LOGIN, mContext, OnePlayResultPresenter.this,
							account, pwd, BTSDKConstants.appId, BTSDKConstants.appKey,
							BTSDKConstants.channelId,TelephoneUtl.getImei(mContext));
				}
			}
		});
		// The register entry is shown only to new users; doLoginResult clears the new flag after a
		// successful login.
		if (BTSDKConstants.isNew()) {
			registerTv().setVisibility(View.VISIBLE);
		} else {
			registerTv().setVisibility(View.GONE);
		}

		// throttleFirst(100 ms) passes the first click and drops any further clicks within the
		// next 100 ms, so a double tap opens one dialog, not two.
		RxView.clicks(backTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				DialogUtl.showLoginDialog(mContext);
				dismiss();
			}
		});

		RxView.clicks(registerTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {
			@Override
			public void call(Void arg0) {
				DialogUtl.showAccountRegisterDialog(mContext);
				dismiss();
			}
		});
	}

	/**
	 * Copies the username into BTSDKConstants as well, so a later initView takes the
	 * stored-account branch instead of requesting a new account.
	 */
	private void doOneKeyResult(ResultItem dataItem){
		account = dataItem.getString("username");
		accountTv().setText(resource.getString("your_account")+account);
		pwdTv().setText(resource.getString("your_pwd")+pwd);
		BTSDKConstants.setUserName(account);
		BTSDKConstants.setPwd(pwd);
	}

	private void doLoginResult(ResultItem dataItem){
		final String account = dataItem.getString("username");
		String token = dataItem.getString("token");
		final String phone = dataItem.getString("mobile");
		final String uid = dataItem.getString("id");
		String idNo = dataItem.getString("id_card");
		String idNoName = dataItem.getString("id_name");
		String iconUrl =dataItem.getString("icon_url");
		BTSDKConstants.setQuestionContractEnabled(dataItem.getBooleanValue("question_contract_enabled",1));

		int maxSpeed = dataItem.getIntValue("max_speed");
		int platformcoin = dataItem.getIntValue("platform_money");
		// Runs on a separate thread so the UI thread is not blocked while the account is written;
		// it reads the pwd field when the thread runs.
		new Thread() {
			@Override
			public void run() {
				FileUtl.saveAccount(mContext, account, pwd,
						phone, uid);
			};
		}.start();

		BTSDKConstants.setPlatformCoin(platformcoin);

		// The saved speed is capped by the server's maximum: for example, max 3 and local 5 saves
		// 3, while max 3 and local 2 keeps 2.
		int localSpeed = preferencesUtl.getSpeed();
		preferencesUtl.setSpeed(Math.min(maxSpeed, localSpeed));
		if(SYSdk.getInstance().getBtwanJNI() != null){
			// If the native speed call throws, the speed feature is switched off in BTSDKConstants
			// instead of failing the login.
			try {
				SYSdk.getInstance().getBtwanJNI().speed(preferencesUtl.getSpeed());
			} catch (Exception e) {
				BTSDKConstants.setSpeed(false);
			}
		}
		setSP(account, phone, uid, idNo, idNoName,iconUrl, pwd);
		CallbackManager.loginCallback.onSuccess(account, token);
		BTSDKConstants.setNew(false);
		// Places the floating ball at the left edge, halfway down the screen.
		if(preferencesUtl.getShowFloat()){
			viewManager.showSuspensionBall(mContext, 0, 
					ScreenUtl.getInstance(mContext).getScreenHeight() / 2);
		}
		// The announcement dialog takes priority; otherwise the bind-mobile prompt comes before
		// the authentication prompt, so at most one of these dialogs opens.
		if (BTSDKConstants.getAnnouncementData()!=null) {
			DialogUtl.showSystemMessageDialog(mContext, BTSDKConstants.getAnnouncementData());
		}else{
			if(TextUtils.isEmpty(phone)&&BTSDKConstants.isShowBindMobile()){
				DialogUtl.showBindMobileDialg(mContext);
			}
			else if (TextUtils.isEmpty(idNo)&&BTSDKConstants.isShowAuthentication()) {
				DialogUtl.showAuthenticationDialog(mContext, 0);
			}
		}
		dismiss();
	}
	/**
	 * Stores the session in shared preferences and marks the SDK as logged in.
	 */
	private void setSP(String userName,String phone,String uid,
			String idNo,String idNoName,String iconUrl,String pwd){
		preferencesUtl.setUserName(userName);
		preferencesUtl.setPwd(pwd);
		preferencesUtl.setPhone(phone);
		preferencesUtl.setUserId(uid);
		preferencesUtl.setIDno(idNo);
		preferencesUtl.setIDnoName(idNoName);
		preferencesUtl.setIconUrl(iconUrl);
		preferencesUtl.setLoginStyle(0);
		BTSDKConstants.setLogin(true);
	}
	/**
	 * Shows the request error message and clears the logged-in flag.
	 */
	@Override
	public void onError(int errorCode, String msg) {
		ToastUtls.getInstance().showToast(mContext, msg);
		BTSDKConstants.setLogin(false);
	}
	@Override
	public void onSuccess(int type, ResultItem item) {
		// Status 1 means success; any other status is shown as an error toast, and a failed LOGIN
		// is also reported to the login callback.
		switch (type) {
		case ONEPLAY:
			if (1==item.getIntValue("status")) {
				doOneKeyResult(item.getItem("data"));
			}else{
				ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
			}
			break;
		case LOGIN:
			if (1==item.getIntValue("status")) {
				doLoginResult(item.getItem("data"));
			}else{
				CallbackManager.loginCallback.onFail(ErrorMessage.getInstance().
						getErrorMessage(mContext,item.getIntValue("status")));
				ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
			}
			break;
		default:
			break;
		}
	}

	private TextView accountTv(){
		return onePlayResultView.accountTv();
	}

	private TextView pwdTv(){
		return onePlayResultView.pwdTv();
	}

	private TextView cutTv(){
		return onePlayResultView.cutTv();
	}

	private TextView runTv(){
		return onePlayResultView.runTv();
	}

	private TextView registerTv(){
		return onePlayResultView.registerTv();
	}

	private TextView backTv(){
		return onePlayResultView.backTv();
	}

	/**
	 * Closes the dialog only when it exists and is still visible, so repeated calls do nothing.
	 */
	private void dismiss(){
		if (dialog!=null&&!dialog.isHidden()) {
			dialog.dismiss();
		}
	}

}
