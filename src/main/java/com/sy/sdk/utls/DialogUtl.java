/*
 * Shows the SDK's dialogs from one static entry point, keeping at most one cached instance of each
 * dialog type in static fields so later calls reuse it instead of building a new one. Most methods
 * create their dialog on first use, pass the call's arguments through setters, and then show it on
 * the FragmentManager of the Activity that the Context is cast to, under a fixed tag per dialog.
 * The loading and submit-password dialogs differ: they take the Context in their constructor, are
 * shown directly, and are rebuilt whenever the cached one is not on screen. Every method expects
 * the Context to be an Activity; any other Context fails the cast.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.dialog.AccountRegisterDialog;
import com.sy.sdk.ui.dialog.AdvertisementDialog;
import com.sy.sdk.ui.dialog.AnnouncementDetailsDialog;
import com.sy.sdk.ui.dialog.AnnouncementDialog;
import com.sy.sdk.ui.dialog.AuthenticationDetailsDialog;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.dialog.BindMobileDialog;
import com.sy.sdk.ui.dialog.BindMobileVerifyDialog;
import com.sy.sdk.ui.dialog.BindPhoneDialog;
import com.sy.sdk.ui.dialog.BindPhoneVerifyDialog;
import com.sy.sdk.ui.dialog.ChangePwdDialog;
import com.sy.sdk.ui.dialog.FeedbackDialog;
import com.sy.sdk.ui.dialog.ForgetPwdDialog;
import com.sy.sdk.ui.dialog.ForgetPwdNextDialog;
import com.sy.sdk.ui.dialog.GMDialog;
import com.sy.sdk.ui.dialog.LoadingDialog;
import com.sy.sdk.ui.dialog.LoggingDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.dialog.PhoneDialog;
import com.sy.sdk.ui.dialog.PhoneRegisterDialog;
import com.sy.sdk.ui.dialog.PropDialog;
import com.sy.sdk.ui.dialog.RechargeDialog;
import com.sy.sdk.ui.dialog.RelieveBindDialog;
import com.sy.sdk.ui.dialog.RelivePhoneNextDialog;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.ui.dialog.SystemMessageDialog;
import com.sy.sdk.ui.dialog.UpdateDialog;
import com.sy.sdk.ui.dialog.UpdatingDialog;

/**
 * Also implements a key listener, so an instance can be attached to a dialog to close the loading
 * indicator on any key.
 */
@SuppressLint("NewApi")
public class DialogUtl implements DialogInterface.OnKeyListener{
	/**
	 * Holds the current loading indicator; hideLoading resets it to null after dismissing, so the
	 * next showLoading builds a new one.
	 */
	private static LoadingDialog loadingDialog;
	private static LoginDialog loginDialog;
	private static RelieveBindDialog relieveBindDialog;
	private static AccountRegisterDialog accountRegisterDialog;
	private static ForgetPwdNextDialog forgetPwdNextDialog;
	private static PhoneRegisterDialog phoneRegisterDialog;
	private static BindMobileDialog bindMobileDialog;
	private static BindMobileVerifyDialog bindMobileVerifyDialog;
	private static ChangePwdDialog changePwdDialog;
	private static ForgetPwdDialog forgetPwdDialog;
	private static BindPhoneVerifyDialog bindPhoneVerifyDialog;
	private static BindPhoneDialog bindPhoneDialog;
	private static SubmitPwdDialog submitPwdDialog;
	private static RelivePhoneNextDialog relivePhoneNextDialog;
	private static PayDialog payDialog;
	private static RechargeDialog rechargeDialog;
	private static FeedbackDialog feedbackDialog;
	private static AuthenticationDialog authenticationDialog;
	private static PropDialog propDialog;
	private static UpdateDialog updateDialog;
	private static PhoneDialog phoneDialog;
	private static UpdatingDialog updatingDialog;
	private static GMDialog gmDialog;
	private static AuthenticationDetailsDialog authenticationDetailsDialog;
	private static LoggingDialog loggingDialog;
	private static AdvertisementDialog advertisementDialog;
	private static AccountCentreDialog accountCentreDialog;
	private static AnnouncementDialog announcementDialog;
	private static SettingDialog settingDialog;
	private static AnnouncementDetailsDialog announcementDetailsDialog;
	private static SystemMessageDialog systemMessageDialog;
	private static PaymentMethodDialog paymentMethodDialog;
	private static OnePlayResultDialog onePlayResultDialog;
	/**
	 * Shows the spinner only while the Activity is alive; a null Context casts to null and passes
	 * through without doing anything.
	 */
	public static void showLoading(Context context) {
		Activity activity = (Activity) context;
		if(null != activity&& !activity.isFinishing()){
			// A cached dialog that is not showing is replaced, so the new one is built for the
			// Activity passed in now rather than for an earlier one.
			if(null == loadingDialog || !loadingDialog.isShowing()){
				loadingDialog = new LoadingDialog(activity);
			}
			// Skips both show and listener setup when the cached spinner is already up, so
			// repeated calls leave one spinner on screen.
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
				// Any key event, such as Back, closes the spinner; returning false leaves the
				// event unconsumed so the dialog still handles it.
				loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						hideLoading();
						return false;
					}
				});
			}
		}
	}
	
	/**
	 * Does nothing when no spinner exists or it is already hidden, so calling it twice in a row is
	 * harmless.
	 */
	public static void hideLoading(){
		if(null != loadingDialog && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**登陆*/
	public static void showLoginDialog(Context context){
		if(null == loginDialog){
			loginDialog = new LoginDialog();
		}
		
		// Shows the login fragment only when it is not already added, because adding the same
		// fragment instance a second time is rejected by the FragmentManager.
		if(!loginDialog.isAdded()){
			loginDialog.show(((Activity)context).getFragmentManager(), "Login");
		}
	}
	
	/**解绑*/
	public static void showRelieveBindDialog(Context context){
		if(null == relieveBindDialog){
			relieveBindDialog = new RelieveBindDialog();
		}
		
		// Reuses the one cached instance; the tag string is what the FragmentManager records for
		// this fragment.
		relieveBindDialog.show(((Activity)context).getFragmentManager(), "RelieveBind");
	}
	
	public static void showAccountRegisterDialog(Context context){
		if(null == accountRegisterDialog){
			accountRegisterDialog = new AccountRegisterDialog();
		}
		
		accountRegisterDialog.show(((Activity)context).getFragmentManager(), "AccountRegister");
	}
	
	/**完成忘记密码*/
	public static void showForgetPwdNextDialog(Context context, String phoneNum){
		if(null == forgetPwdNextDialog){
			forgetPwdNextDialog = new ForgetPwdNextDialog();
		}
		
		// The phone number is set before show so the fragment holds the number for this call, not
		// the one from an earlier call.
		forgetPwdNextDialog.setPhoneNum(phoneNum);
		forgetPwdNextDialog.show(((Activity)context).getFragmentManager(), "ForgetPwdNext");
	}
	
	/**手机号码注册*/
	public static void showPhoneRegisterDialog(Context context){
		if(null == phoneRegisterDialog){
			phoneRegisterDialog = new PhoneRegisterDialog();
		}
		
		phoneRegisterDialog.show(((Activity)context).getFragmentManager(), "PhoneRegister");
	}
	
	/**绑定手机号*/
	public static void showBindMobileDialg(Context context){
		if(null == bindMobileDialog){
			bindMobileDialog = new BindMobileDialog();
		}
		
		bindMobileDialog.show(((Activity)context).getFragmentManager(), "BindMobile");
	}
	
	/**完成绑定手机号,输入验证码*/
	public static void showBindMobileVerifyDialog(Context context, String phoneNum){
		if(null == bindMobileVerifyDialog){
			bindMobileVerifyDialog = new BindMobileVerifyDialog();
		}
		
		// Same order as the forget-password step: number first, then show, so the verify dialog
		// works on the number just entered.
		bindMobileVerifyDialog.setPhoneNum(phoneNum);
		bindMobileVerifyDialog.show(((Activity)context).getFragmentManager(), "BindMobileVerify");
	}
	
	/**修改密码*/
	public static void showChangePwdDialog(Context context){
		if(null == changePwdDialog){
			changePwdDialog = new ChangePwdDialog();
		}
		
		changePwdDialog.show(((Activity)context).getFragmentManager(), "ChangePwd");
	}
	
	/**忘记密码*/
	public static void showForgetPwdDialog(Context context){
		if(null == forgetPwdDialog){
			forgetPwdDialog = new ForgetPwdDialog();
		}
		
		forgetPwdDialog.show(((Activity)context).getFragmentManager(), "ForgetPwd");
	}
	
	/**绑定手机号*/
	public static void showBindPhoneVerifyDialog(Context context,String phoneNum,int where){
		if(null == bindPhoneVerifyDialog){
			bindPhoneVerifyDialog = new BindPhoneVerifyDialog();
		}
		
		// Both values are set on the reused instance before show; each call replaces the values
		// from the previous call.
		bindPhoneVerifyDialog.setPhoneNum(phoneNum);
		bindPhoneVerifyDialog.setWhere(where);
		bindPhoneVerifyDialog.show(((Activity)context).getFragmentManager(), "BindPhoneVerify");
	}
	
	/**绑定手机号*/
	public static void showBindPhoneDialog(Context context,int where){
		if(null == bindPhoneDialog){
			bindPhoneDialog = new BindPhoneDialog();
		}
		
		// The where value is stored on the cached instance before show, replacing whatever an
		// earlier call set.
		bindPhoneDialog.setWhere(where);
		bindPhoneDialog.show(((Activity)context).getFragmentManager(), "BindPhone");
	}
	
	/**提交账户信息*/
	public static void showSubmitPwdDialog(Context context,String token,String uid){
		// Kept as a plain dialog tied to the given Context; a new one is built unless the cached
		// one is still showing, in which case that visible dialog gets the new token and uid.
		if(null == submitPwdDialog || !submitPwdDialog.isShowing()){
			submitPwdDialog = new SubmitPwdDialog(context);
		}
		
		submitPwdDialog.setToken(token);
		submitPwdDialog.setUid(uid);
		submitPwdDialog.show();
	}
	
	/**完成解绑*/
	public static void showRelivePhoneNextDialog(Context context){
		if(null == relivePhoneNextDialog){
			relivePhoneNextDialog = new RelivePhoneNextDialog();
		}
		
		relivePhoneNextDialog.show(((Activity)context).getFragmentManager(), "RelivePhoneNext");
	}
	
	/**web充值界面*/
	public static void showPayWebDialog(Context context,String orderId,String url,int amount,int payStyle){
		if(null == payDialog){
			payDialog = new PayDialog();
		}
		
		// All four payment values are pushed into the cached fragment before show, so every call
		// overwrites the order, URL, amount and pay style of the last one.
		payDialog.setOrderId(orderId);
		payDialog.setUrl(url);
		payDialog.setAmount(amount);
		payDialog.setPayStyle(payStyle);
		payDialog.show(((Activity)context).getFragmentManager(), "PayWeb");
	}
	
	/**选择充值*/
	public static void showRechargeDialog(Context context){
		if(null == rechargeDialog){
			rechargeDialog = new RechargeDialog();
		}
		
		rechargeDialog.show(((Activity)context).getFragmentManager(), "Recharge");
	}
	
	/**选择反馈界面*/
	public static void showFeedbackDialog(Context context){
		if(null == feedbackDialog){
			feedbackDialog = new FeedbackDialog();
		}
		
		feedbackDialog.show(((Activity)context).getFragmentManager(), "Feedback");
	}
	
	/**认证信息*/
	public static void showAuthenticationDialog(Context context,int where){
		if(null == authenticationDialog){
			authenticationDialog = new AuthenticationDialog();
		}
		authenticationDialog.setWhere(where);
		authenticationDialog.show(((Activity)context).getFragmentManager(), "Authentication");
	}
	
	/**道具界面*/
	public static void showPropDialog(Context context,String gearId,PropCheckCallback callback){
		if(null == propDialog){
			propDialog = new PropDialog();
		}
		// The callback and gear id are replaced on each call before the fragment is shown.
		propDialog.setCallback(callback);
		propDialog.setGear_id(gearId);
		propDialog.show(((Activity)context).getFragmentManager(), "PropDialog");
	}
	
	/**升级下载界面*/
	public static void showUpdateDilog(Context context,String downloadUrl,boolean mandatory){
		if(null == updateDialog){
			updateDialog = new UpdateDialog();
		}
		// The URL and mandatory flag are applied to the cached instance before show, so each call
		// replaces the previous values.
		updateDialog.setUpdateUrl(downloadUrl);
		updateDialog.setMandatory(mandatory);
		updateDialog.show(((Activity)context).getFragmentManager(),"Update");
	}
	
	public static void showPhoneDialog(Context context){
		if(null == phoneDialog){
			phoneDialog = new PhoneDialog();
		}
		
		phoneDialog.show(((Activity)context).getFragmentManager(), "Phone");
	}
	
	/**升级中的界面*/
	public static void showUpdatingDialog(Context context,String downloadUrl,boolean mandatory){
		if(null == updatingDialog){
			updatingDialog = new UpdatingDialog();
		}
		// Takes the same two arguments as the update prompt and applies them the same way, on a
		// separate cached instance.
		updatingDialog.setUpdateUrl(downloadUrl);
		updatingDialog.setMandatory(mandatory);
		updatingDialog.show(((Activity)context).getFragmentManager(),"Updating");
	
	}
	
	/**礼包界面*/
	public static void showGMDialog(Context context,String prop_id,String prop_name){
		if(null == gmDialog){
			gmDialog = new GMDialog();
		}
		// Both prop values are set on the reused instance before it is shown.
		gmDialog.setProp_id(prop_id);
		gmDialog.setProp_name(prop_name);
		gmDialog.show(((Activity)context).getFragmentManager(),"GMDialog");
	}
	
	/**实名验证详情界面*/
	public static void showAuthenticationDetailsDialog(Context context){
		if(null == authenticationDetailsDialog){
			authenticationDetailsDialog = new AuthenticationDetailsDialog();
		}
		
		authenticationDetailsDialog.show(((Activity)context).getFragmentManager(), "AuthenticationDetails");
	}
	
	public static void showLoggingDialog(Context context){
		if(null == loggingDialog){
			loggingDialog = new LoggingDialog();
		}
		
		loggingDialog.show(((Activity)context).getFragmentManager(), "Logging");
	}
	
	/**广告界面*/
	public static void showAdvertisementDialog(Context context,String imgPath,String drumpUrl){
		if(null == advertisementDialog){
			advertisementDialog = new AdvertisementDialog();
		}
		// The image path and jump URL are copied into the cached instance before show, overwriting
		// those from any earlier call.
		advertisementDialog.setImgPath(imgPath);
		advertisementDialog.setDrumpUrl(drumpUrl);
		advertisementDialog.show(((Activity)context).getFragmentManager(), "Advertisement");
	}
	
	/**帐号中心界面*/
	public static void showUserCenterDialog(Context context){
		if(null == accountCentreDialog){
			accountCentreDialog = new AccountCentreDialog();
		}
		
		accountCentreDialog.show(((Activity)context).getFragmentManager(), "UserCenter");
	}
	
	public static void showAnnouncementDialog(Context context){
		if(null == announcementDialog){
			announcementDialog = new AnnouncementDialog();
		}
		
		announcementDialog.show(((Activity)context).getFragmentManager(), "Announcement");
	}
	
	public static void showSettingDialog(Context context){
		if(null == settingDialog){
			settingDialog = new SettingDialog();
		}
		
		settingDialog.show(((Activity)context).getFragmentManager(), "Setting");
	}
	
	public static void showAnnouncementDetailsDialog(Context context,int id){
		if(null == announcementDetailsDialog){
			announcementDetailsDialog = new AnnouncementDetailsDialog();
		}
		
		// The announcement id is set before show, so the details dialog uses the id from this
		// call.
		announcementDetailsDialog.setAnnouncementId(id);
		announcementDetailsDialog.show(((Activity)context).getFragmentManager(), "AnnouncementDetails");
	}
	
	public static void showSystemMessageDialog(Context context,ResultItem item){
		if(null == systemMessageDialog){
			systemMessageDialog = new SystemMessageDialog();
		}
		
		// The result item is handed over before show, replacing the one from any earlier call.
		systemMessageDialog.setAnnouncement(item);
		systemMessageDialog.show(((Activity)context).getFragmentManager(), "SystemMessageDialog");
	}
	
	public static void showPayDialog(Context context,PayParams params,int payMode){
		if(null == paymentMethodDialog){
			paymentMethodDialog = new PaymentMethodDialog();
		}
		// Looks up the Activity's FragmentManager before the setters; the setters and show then
		// run in the same order as in the other methods.
		FragmentManager fm = ((Activity)context).getFragmentManager();
		
		// Params and pay mode are set on the single cached instance, so each call replaces the
		// previous order's data.
		paymentMethodDialog.setPayParams(params);
		paymentMethodDialog.setPayMode(payMode);
		paymentMethodDialog.show(fm, "PaymentMethodDialog");
	}
	
	public static void showOneKeyPlayDialog(Context context){
		if(null == onePlayResultDialog){
			onePlayResultDialog = new OnePlayResultDialog();
		}
		
		onePlayResultDialog.show(((Activity)context).getFragmentManager(), "OneKeyPlay");
	}

	/**
	 * Same behaviour as the listener inside showLoading: any key hides the spinner, and returning
	 * false lets the dialog go on handling the key.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		hideLoading();
		return false;
	}
}
