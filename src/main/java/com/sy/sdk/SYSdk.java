/*
 * Singleton entry point through which a game drives this SDK: init, login, pay, initGM, logout and
 * onDestroy. Most state lives in static fields of BTSDKConstants (flags, app id and key) and
 * CallbackManager (the game's callbacks), which other code reads later. init must run first: it
 * registers the init callback, reads SdkConfig.xml, unpacks the resource APK and fetches the URL
 * map. That map is handed to UrlThread together with requestInItHandler, which requests the SDK's
 * own init. login, pay and initGM are gated on flags that this sequence and later logins set.
 */
package com.sy.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.jni.BiJNI;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.model.SdkConfig;
import com.sy.sdk.model.UrlThread;
import com.sy.sdk.presenter.BTWANSDKPresenter;
import com.sy.sdk.presenter.GMPresenter;
import com.sy.sdk.resloader.ReadConfig;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ThreadManager;
import com.sy.sdk.utls.AssetsUtl;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.DownloadUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import rx.functions.Action1;

public class SYSdk {

	private static final String TAG = "SYSDK";

	private RoleInfo roleInfo;

	private Context mContext;

	private static SYSdk instance;

	/**
	 * Static and volatile, so it is shared across instances and written from HookThread while
	 * other threads read it through getBtwanJNI.
	 */
	private static volatile BiJNI biJNI;

	/**
	 * Assigned only inside init after the context and callback checks, so init must get that far
	 * before login, logout, pay or initGM use it.
	 */
	private static BtWanSharedPreferencesUtl sharedPreferencesUtl;

	/**
	 * Stays -1 until init classifies the activity's engine type; HookThread passes this value to
	 * BiJNI.
	 */
	private int type = -1;

	/**
	 * 处理psdk地址返回结果
	 */
	private static final int GETURL = 2;


	public static synchronized SYSdk getInstance() {
		if (instance == null) {
			instance = new SYSdk();
		}
		return instance;
	}

	public synchronized BiJNI getBtwanJNI() {
		// Returns null whenever the speed flag is off, even if a BiJNI instance has been stored.
		if (!BTSDKConstants.isSpeed()) {
			return null;
		}
		return biJNI;
	}

	public synchronized RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public int getType() {
		return type;
	}

	@SuppressLint("InlinedApi")
	public void init(final Activity context, final String appId,
			final String appKey, InitCallback initCallback) {

		this.mContext = context;

		BeanUtl.requestPermission(
				mContext,
				new String[] {
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						android.Manifest.permission.READ_EXTERNAL_STORAGE,
						android.Manifest.permission.READ_PHONE_STATE }, 1555);

		BeanUtl.requestPermission(
				mContext,
				new String[] {
						android.Manifest.permission.CHANGE_CONFIGURATION,
						android.Manifest.permission.SYSTEM_ALERT_WINDOW,
						android.Manifest.permission.KILL_BACKGROUND_PROCESSES,
						android.Manifest.permission.INTERNET,
						android.Manifest.permission.ACCESS_WIFI_STATE,
						android.Manifest.permission.ACCESS_NETWORK_STATE,
						android.Manifest.permission.BLUETOOTH }, 1658);

		BeanUtl.requestPermission(mContext, new String[] {
				android.Manifest.permission.INTERNET,
				android.Manifest.permission.ACCESS_WIFI_STATE,
				android.Manifest.permission.ACCESS_NETWORK_STATE,
				android.Manifest.permission.BLUETOOTH }, 1889);

		// Returns before any callback is stored, so the game gets no failure notice for a null
		// context.
		if (mContext == null) {
			Log.i(TAG, "the Context is null...");
			return;
		}
		/**
		 * 初始化完成回调
		 */
		CallbackManager.initCallback = initCallback;
		// A null callback also ends init silently, because every later failure is reported through
		// it.
		if (CallbackManager.initCallback == null) {
			Log.i(TAG, "the initCallback is null...");
			return;
		}

		/**
		 * 游戏id
		 */
		BTSDKConstants.appId = appId;
		/**
		 * 游戏key
		 */
		BTSDKConstants.appKey = appKey;

		/**
		 * SharedPreferences初始化
		 */
		BtWanSharedPreferencesUtl.initSharedPreferences(mContext);
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();

		/**
		 * 初始化下载器
		 */
		DownloadUtl.initFileDownloader(mContext, 1, 3);

		/**
		 * 初始化类型
		 */
		Class cls = context.getClass();
		// Walks up the superclass chain until a name matches. Cocos2dx is checked before Unity,
		// and android.app.Activity itself ends in ".Activity", so any Activity subclass stops by
		// then. Example: GameActivity extends UnityPlayerActivity; GameActivity matches nothing,
		// then its superclass gives UNITY3D.
		while (true) {
			String name = cls.getName();
			if (name.endsWith(".Cocos2dxActivity")) {
				type = BTSDKConstants.COCOS2D;
				break;
			} else if (name.endsWith(".UnityPlayerActivity")) {
				type = BTSDKConstants.UNITY3D;
				break;
			} else if (name.endsWith(".Activity")) {
				type = BTSDKConstants.ACTIVITY;
				break;
			}
			cls = cls.getSuperclass();
		}

		// Only Unity and Cocos2d-x games start HookThread; plain activities never get a BiJNI
		// here.
		if (type == BTSDKConstants.UNITY3D || type == BTSDKConstants.COCOS2D) {
			new HookThread().start();
		}

		// Returns without calling initCallback, so the game sees neither success nor failure.
		if (!BTSDKConstants.getCanInit()) {
			return;
		}

		/**
		 * xml配置
		 */
		try {
			// Every config failure reports -2, whether the file is missing, unparsable or
			// unreadable.
			SdkConfig config = ReadConfig.initConfigModle(context, "SdkConfig.xml", appId);
			if (config == null) {
				CallbackManager.initCallback.initDefeated(-2);
				Log.i(TAG, "SdkConfig.xml is null...");
				return;
			}
			BTSDKConstants.channelId = config.getChannelID();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			CallbackManager.initCallback.initDefeated(-2);
			return;
		} catch (SAXException e) {
			e.printStackTrace();
			CallbackManager.initCallback.initDefeated(-2);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			CallbackManager.initCallback.initDefeated(-2);
			return;
		}


		/**
		 * 初始化资源文件
		 */

		String cachePath = mContext.getFilesDir().getAbsolutePath() + "/"
				+ TAG + "/Resource/";

		final String path = cachePath;

		// The rest of init runs in this subscriber once unpacking finishes; failure reports 51
		// instead of -2.
		AssetsUtl.initResourceApk(context, cachePath).subscribe(
				new Action1<Boolean>() {
					@Override
					public void call(Boolean succeed) {
						if (succeed) {
							Log.i(TAG, "initResourceApk success...");
							/**
							 * 初始化资源文件文件
							 */
							ReflectResource.setBTWResDexpath(path + "/"
									+ "SYSdkResources.apk");
							ReflectResource.setBTWResPackageName("com.sysdk.resources");
							ReflectResource.setSourceDebug(false);

							/**
							 * 初始化请求psdk接口地址
							 */
							HttpManager.getUrlMap(GETURL, mContext,
									new RequestCallback() {
										@Override
										public void onSuccess(int tag,
												ResultItem result) {
											// Status 1 means success; any other status or a
											// network error reports -2.
											if (1 == result.getIntValue("status")) {
												Log.i(TAG,
														"getUrlMap success....");
												switch (tag) {
												case GETURL: {
													ResultItem item = result.getItem("data");
													// UrlThread receives the data item and
													// requestInItHandler, whose messages trigger the
													// actual init request.
													new UrlThread(item,
															requestInItHandler)
															.start();
													break;
												}
												default:
													break;
												}
											} else {
												Log.i(TAG,
														"获取接口地址时返回出错...");
												CallbackManager.initCallback.initDefeated(-2);
											}
										}

										@Override
										public void onError(int tag, String msg) {
											Log.i(TAG,
													"获取接口地址时网络出错...");
											CallbackManager.initCallback.initDefeated(-2);
										}
									});

							/**
							 * 启动轮询线程
							 */
							ThreadManager.getInstance().startPollingThread(mContext);
						} else {
							CallbackManager.initCallback.initDefeated(51);
						}
					}
				});

	}

	public void initGM(RoleInfo roleInfo,
			GMSendPropCallback gmSendPropCallback) {

		// Repeated calls are ignored until logout clears the GM flag.
		if (BTSDKConstants.isGMInit()) {
			Log.i("bisdk", "the gm is init already...");
			return;
		}

		if (!BTSDKConstants.isLogin()) {

			ToastUtls.getInstance().showToast(mContext,
					"还未登录游戏,请登录游戏");
			return;
		}

		// The callback is stored before the role checks, so it stays registered even when a check
		// below rejects the call.
		CallbackManager.gmSendPropCallback = gmSendPropCallback;


		if (BeanUtl.checkObjIsEmpty(mContext, roleInfo)) {
			return;
		}

		// The role's user name must equal the stored login name exactly; on a mismatch the role is
		// not saved.
		if (!sharedPreferencesUtl.getUserName().equals(roleInfo.getUserNAME())) {
			ToastUtls.getInstance().showToast(mContext,
					"用户名不一致,请检查用户名");
			return;
		}
		setRoleInfo(roleInfo);
		GMPresenter.init(mContext, roleInfo);
		ThreadManager.getInstance().startPollingGMInitThread(mContext);
	}

	public void login(final Context context, LoginCallback loginCallback) {


		// Blocks a second dialog while one is open; the flag is set at the end of this method.
		if (BTSDKConstants.isLoginIsShow()) {
			Log.i(TAG, "the login dialog is show already");
			return;
		}

		/**
		 * 初始化读取本地账号配置
		 * 如果取不到配置信息则采用默认配置 */

		String account = FileUtl.getAccount(mContext);
		// The account string is ";"-separated as name;pwd;userId;phone, and missing trailing
		// fields leave stored values untouched. Example: "a;b" sets name "a" and password "b"
		// only. This runs before the init and login checks, so it updates preferences even when no
		// dialog follows.
		if (!TextUtils.isEmpty(account)) {
			String[] accountParams = account.split(";");
			if (accountParams.length > 0) {
				sharedPreferencesUtl.setUserName(accountParams[0]);
			}

			if (accountParams.length > 1) {
				sharedPreferencesUtl.setPwd(accountParams[1]);
			}

			if (accountParams.length > 2) {
				sharedPreferencesUtl.setUserId(accountParams[2]);
			}

			if (accountParams.length > 3) {
				sharedPreferencesUtl.setPhone(accountParams[3]);
			}
		}

		Log.i(TAG, "the login dialog init...");
		CallbackManager.loginCallback = loginCallback;

		if (!BTSDKConstants.isInit()) {
			Log.i(TAG, "the sdk is not init");
			return;
		}

		if (BTSDKConstants.isLogin()) {
			Log.i(TAG, "the sdk login already");
			return;
		}

		String userName = sharedPreferencesUtl.getUserName();
		String phone = sharedPreferencesUtl.getPhone();
		String pwd = sharedPreferencesUtl.getPwd();

		// Auto-login needs a user name or phone, a password and the auto-login flag. Example:
		// phone and password stored but auto-login false shows the full login dialog.
		if (((!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(phone))
				&& !TextUtils.isEmpty(pwd))
				&& sharedPreferencesUtl.getAutoLogin()) {
			DialogUtl.showLoggingDialog(context);
			Log.i(TAG, "show LoggingDialog succeed");
		} else {
			DialogUtl.showLoginDialog(context);
			Log.i(TAG, "show LoginDialog succeed");
		}

		BTSDKConstants.setLoginIsShow(true);

	}

	public void logout(final Context context, ExitCallback exitCallback) {
		CallbackManager.exitCallback = exitCallback;
		// Clearing auto-login makes the next login show the full dialog; clearing the GM flag lets
		// initGM run again.
		BTSDKConstants.setLogin(false);
		sharedPreferencesUtl.setAutoLogin(false);
		BTSDKConstants.setGMInit(false);
		DialogManager.getInstance().reset();
	}

	public void onDestroy(Context context) {
		DialogManager.getInstance().destroy();

		// The next getInstance call builds a fresh SYSdk. Static settings in BTSDKConstants and
		// CallbackManager are left as they are.
		SYSdk.instance = null;
		biJNI = null;

	}

	public void pay(final Context context, final PayParams payParams,
			final PayCallback payCallback) {
		Log.i(TAG,
				"the pay dialog init...");
		// Registered before the init check so that check's failure can be reported through it.
		CallbackManager.setPayCallback(payCallback);
		if (!BTSDKConstants.isInit()) {
			CallbackManager.payCallback.onPayFail("请等待初始化成功");
			Log.i(TAG, "Success is not initialized");
			return;
		}

		/**
		 * 准备支付,验证token
		 */

		RequestCallback requestCallback = new RequestCallback() {

			@Override
			public void onSuccess(int tag, ResultItem result) {
				// Status 1 opens the pay dialog; any other status reports maintenance through both
				// a toast and onPayFail.
				if (1 == result.getIntValue("status")) {
					/** 显示充值弹出框 */
					DialogUtl.showPayDialog(context, payParams,
							1);
					Log.i(TAG, "the payReady success...");
				} else {
					ToastUtls.getInstance().showToast(
							mContext, "支付系统维护中...");
					payCallback.onPayFail("支付系统维护中...");
				}
			}

			@Override
			public void onError(int tag, String msg) {
				ToastUtls.getInstance().showToast(mContext, msg);
				payCallback.onPayFail("网络错误");
			}
		};

		// The tag is passed back to the callbacks below, which ignore it.
		int payReadyTag = 1;

		HttpManager.payReady(payReadyTag,
				context, requestCallback, BTSDKConstants.appId,
				sharedPreferencesUtl.getUserId(), BTSDKConstants.appKey);

	}

	public void registerOnLogout(OnLogoutCallback onlogout) {
		CallbackManager.logoutCallback = onlogout;
	}

	/**
	 * Inner class, so it reads mContext and type from the enclosing instance that started it.
	 */
	class HookThread extends Thread {

		public HookThread() {
		}

		@Override
		public void run() {
			BeanUtl.onClearMemory(mContext);
			Log.i(TAG, "the HookThread...");
			// Stores into the static field shared by every instance.
			biJNI = BiJNI.getInstance(type, mContext);
			// Constructed without a Runnable, so Thread.run here does nothing.
			super.run();
		}
	}

	/**
	 * 初始化回调
	 */
	@SuppressLint("HandlerLeak")
	Handler requestInItHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (!BTSDKConstants.isInit()) {
				BTWANSDKPresenter.getInstance(mContext,
						BTSDKConstants.appId, BTSDKConstants.appKey)
						.requestInit();
			}
			super.handleMessage(msg);
		}

	};

	public void setBtwanJNI(BiJNI biJNI) {
		SYSdk.biJNI = biJNI;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
}
