/*
 * Requests SDK initialisation from the server and applies the reply. requestInit sends app id,
 * channel, version name, IMEI and key through HttpManager with this object as callback, and
 * onSuccess hands the reply to initSdkData. On status 1, initSdkData copies feature switches into
 * BTSDKConstants and display and ad settings into shared preferences. It then shows an update
 * dialog, shows a cached ad, or reports success through CallbackManager.initCallback. Any other
 * status marks init as failed and not allowed again, and reports failure with -1.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ImageLoaderUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;

public class BTWANSDKPresenter implements RequestCallback{
	private Context mContext;
	private String appid;
	private String appkey;

	private BtWanSharedPreferencesUtl preferencesUtl;
	
	public BTWANSDKPresenter(Context context, String appid, String appkey) {
		super();
		mContext = context;
		this.appid = appid;
		this.appkey = appkey;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}
	
	/**
	 * Later calls return the first instance and ignore their arguments, so the first context,
	 * appid and appkey stay in use.
	 */
	public static BTWANSDKPresenter getInstance(Context context, String appid, String appkey){
		return BtwanSdkPersenterHolder.getInstance(context, appid, appkey);
	}
	
	public static class BtwanSdkPersenterHolder {
		private static BTWANSDKPresenter instance;
		
		public static BTWANSDKPresenter getInstance(Context context,String appid,String appkey){
			if (instance == null) {
				instance = new BTWANSDKPresenter(context, appid, appkey);
			}
			return instance;
		}
	}
	

	/**
	 * Each success branch sets the init flag, so with synchronized and this check a later reply is
	 * not applied after a success. A failed reply sets the flag false, so a later reply would
	 * still be applied.
	 */
	public synchronized void initSdkData(ResultItem item){
		if (!BTSDKConstants.isInit()) {
			if (1 == item.getIntValue("status")) {
				Log.i("SYSDK", "init request success");
				boolean isDisplay_buoy = item.getBooleanValue("isdisplay_buoy", 1);
				boolean is_accelerate = item.getBooleanValue("is_accelerate", 1);
				boolean isDisplay_ad = item.getBooleanValue("isdisplay_ad", 1);
				boolean bindMoblie = item.getBooleanValue("bind_mobile_enabled", 1);
				boolean authentication = item.getBooleanValue("name_auth_enabled", 1);
				boolean platform = item.getBooleanValue("platform_money_enabled", 1);
				boolean register = item.getBooleanValue("register_enabled", 1);
				String pathString = item.getString("ad_pic");
				String ad_url = item.getString("ad_url");
				String qq = item.getString("qq");
				String username = item.getString("username");
				ResultItem noticeInfo = item.getItem("notice_info");
				
				BTSDKConstants.setShowBindMobile(bindMoblie);
				BTSDKConstants.setShowAuthentication(authentication);
				BTSDKConstants.setShowPlatform(platform);
				BTSDKConstants.setQq(qq);
				// A missing or empty username from the server marks the user as new.
				BTSDKConstants.setNew(TextUtils.isEmpty(username));
				BTSDKConstants.setAnnouncementData(noticeInfo);
				BTSDKConstants.setRegisterEnabled(register);
				
				// A saved user name is kept. The server's name only fills an empty one.
				if (TextUtils.isEmpty(preferencesUtl.getUserName())) {
					preferencesUtl.setUserName(username);
				}
				
				preferencesUtl.showFloat(isDisplay_buoy);
				preferencesUtl.allowSpeed(is_accelerate);
				preferencesUtl.showAd(isDisplay_ad);
				preferencesUtl.setAdUrl(HttpUrls.getAsset_url()+pathString);
				preferencesUtl.setAdDumpUrl(ad_url);
				// Any value other than "0", null included, shows the update dialog, and only "1"
				// makes it forced. This branch does not call initSucceed itself.
				if (!"0".equals(item.getString("update"))) {
					String apkUrl = item.getString("udpate_url");
					boolean forceUpate = "1".equals(item.getString("update"));
					DialogUtl.showUpdateDilog(mContext, apkUrl, forceUpate);
					Log.i("SYSDK","the updating...");
					// Init is marked done before the user answers the update dialog.
					BTSDKConstants.setInit(true);
				}else {
					if (isDisplay_ad) {
						Log.i("SYSDK","have ad...");
						BTSDKConstants.setInit(true);
						if (TextUtils.isEmpty(pathString)) {
							CallbackManager.initCallback.initSucceed();
						}else {
							// The ad dialog opens only when this exact URL is already the cached
							// one. Otherwise the image is cached for a later start and success is
							// reported at once.
							if ((HttpUrls.getAsset_url()+pathString).equals(BtWanSharedPreferencesUtl.getInstance().getCachAdvertisement())) {
								DialogUtl.showAdvertisementDialog(mContext, HttpUrls.getAsset_url()+pathString, ad_url);
							}else {
								ImageLoaderUtl.cacheImage(mContext, HttpUrls.getAsset_url()+pathString);
								CallbackManager.initCallback.initSucceed();
							}
						}
					}else {
						Log.i("SYSDK",  "haven't ad...");
						BTSDKConstants.setInit(true);
						CallbackManager.initCallback.initSucceed();
					}
				}
			}else {
				Log.i("SYSDK", "init request defeated...because:" + item.getString("msg"));
				BTSDKConstants.setInit(false);
				BTSDKConstants.setCanInit(false);
				CallbackManager.initCallback.initDefeated(-1);
			}
		}
	
	}

	@Override
	public void onError(int requestCode, String errorInfo) {
		// Errors are toasted only while init has not succeeded.
		if (!BTSDKConstants.isInit()) {
			ToastUtls.getInstance().showToast(mContext, errorInfo);
		}
	}

	
	@Override
	public void onSuccess(int requestCode, ResultItem item) {
		initSdkData(item);
	}

	public void requestInit() {
		Log.i("SYSDK", "requestInit ....");
		HttpManager.initRequest(mContext ,this ,appid, BTSDKConstants.channelId, ApkUtl.getInstance(mContext).getVersionName()+"", TelephoneUtl.getImei(mContext), appkey);
	}
}
