/*
 * Holds the SDK's process-wide state in static fields: app and channel identifiers, the user's
 * credentials, login and initialization flags, red-dot positions, the cached announcement item and
 * the platform coin balance, plus fixed resource paths and engine type codes. Callers read and
 * write it only through static accessors. Most of them are synchronized on the class, so a flag
 * written on one thread is seen by the next synchronized reader. destroy() returns most fields to
 * their starting values, but the strings come back as null rather than the empty strings they
 * start with.
 */
package com.sy.sdk.model;

/**
 * SDK中一些静态值的声明<br>
 * 
 */
public class BTSDKConstants
{
	/**
	 * 应用ID
	 */
	public static String appId = "";
	/**
	 * 应用Key
	 */
	public static String appKey = "";
	/**
	 * 是否显示平台
	 */
	private static boolean showPlatform = true;
	
	/**
	 *用户名
	 */
	private static String userName = "";
	
	/**
	 *QQ
	 */
	private static String qq = "";
	
	/**
	 *密码
	 */
	private static String pwd = "";
	
	/**渠道ID*/
	public static String channelId;
	
	/**	 *显示仅1次的红点  */
	private static boolean isShowBall = false;
	
	/**	 *实名认证红点  */
	private static boolean isShowAuthentication = true;
	
	/**	 *绑定手机红点  */
	private static boolean isShowBindMobile = true;
	
	/**开始显示登陆时红点的X坐标*/
	private static int ballX = 0;
	
	/**	开始显示登陆时红点的Y坐标*/
	private static int ballY = 0;
	
	/**
	 * Position for the GM red dot, kept apart from ballX and ballY. destroy() leaves both
	 * coordinates unchanged, so a later session in the same process starts from the last stored
	 * point.
	 */
	private static int gmbX = 0;
	private static int gmbY = 0;
	
	
	/**	 *显示公告的真假  */
	private static boolean isNew = true;
	
	/**过渡成功*/
	private static boolean isSpeed = false;
	
	/**显示GM的红点闪烁*/
	private static boolean isShowGMBall = false;
	
	/**是否激活了问答服务插件*/
	private static boolean questionContractEnabled = true;
	
	/**	 *公告平文档  */
	private static ResultItem announcementData;

	/** 注册	 */
	private static boolean registerEnabled = true;
	
	/** 防止重复初始化确定唯一性 */
	private static boolean canInit = true;
	
	/** 防止登陆完还在不停的触发登陆 */
	private static boolean isLogin = false;
	
	/** 判断是否登陆窗口被打开 */
	private static boolean loginIsShow = false;
	
	/** 初始化是否完成 */
	private static boolean isInit = false;
	
	/**
	 * Changed only through setGMInit, independently of isInit. destroy() sets both back to false.
	 */
	private static boolean isGMInit = false;
	

	
	/** 平台币 */
	private static int platformCoin = 0;
	/*
	 * 存储路径
	 */
	public static final String		BTW_FOLDER_PATH				= "SYSDK/";

	public static final String		BTW_RES_PATH							= "Resource/";
	
	
	/**
	 * Repeats the literal join of BTW_FOLDER_PATH and BTW_RES_PATH ("SYSDK/" + "Resource/" gives
	 * "SYSDK/Resource/"). Editing either part does not update this value, so the three must be
	 * changed together.
	 */
	public static final String		BTW_RES_URI								= "SYSDK/Resource/";
	
	public static final String 		RES_APKNAME								="SYSdkResources.apk";
	
	public static final String		RES_PACKAGENAME						= "com.sysdk.resources";

	public static final String	ADVERTISEMENT	= "advertisement.png";

	public static final String CUTSCREENIMGNAME = "img_account.png";
	
	/**
	 * 适应于COCOS2D
	 */
	public static final int				COCOS2D								= 1;
	/**
	 * 适用于U3D
	 */
	public static final int				UNITY3D								= 2;
	/**
	 * 活跃用户
	 */
	public static final int				ACTIVITY							= 3;
	/*********************************************************************************/

	
	public static String getQq() {
		return qq;
	}

	/**
	 * The accessors for qq, userName, pwd, channelId, appId and appKey are not synchronized,
	 * unlike the flag accessors below. Their writes therefore carry no class-lock visibility
	 * guarantee across threads.
	 */
	public static void setQq(String qq) {
		BTSDKConstants.qq = qq;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		BTSDKConstants.userName = userName;
	}

	public static String getPwd() {
		return pwd;
	}

	public static void setPwd(String pwd) {
		BTSDKConstants.pwd = pwd;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String channelId) {
		BTSDKConstants.channelId = channelId;
	}

	/**
	 * Starts at 0 and changes only through setCONFIGURATION. destroy() does not reset it, so the
	 * value survives a destroy and re-init in the same process.
	 */
	private static int CONFIGURATION = 0;
	
	public synchronized static int getCONFIGURATION() {
		return CONFIGURATION;
	}

	public synchronized static void setCONFIGURATION(int configuration) {
		CONFIGURATION = configuration;
	}
	
	public synchronized static boolean isShowPlatform() {
		return showPlatform;
	}

	public synchronized static void setShowPlatform(boolean showPlatfrom) {
		BTSDKConstants.showPlatform = showPlatfrom;
	}
	
	public synchronized static boolean isNew() {
		return isNew;
	}

	public synchronized static void setNew(boolean isNew) {
		BTSDKConstants.isNew = isNew;
	}
	
	
	
	public synchronized static boolean isShowGMBall() {
		return isShowGMBall;
	}

	public synchronized static void setShowGMBall(boolean isShowGMBall) {
		BTSDKConstants.isShowGMBall = isShowGMBall;
	}
	
	
	
	/**
	 * isShowBall and its setter read and write the field directly, without the class lock the
	 * neighbouring flag accessors take.
	 */
	public static boolean isShowBall() {
		return isShowBall;
	}

	public static void setShowBall(boolean isShowFloattingBall) {
		BTSDKConstants.isShowBall = isShowFloattingBall;
	}

	

	public synchronized static boolean isRegisterEnabled() {
		return registerEnabled;
	}

	public synchronized static void setRegisterEnabled(boolean registerEnabled) {
		BTSDKConstants.registerEnabled = registerEnabled;
	}

	/**
	 * Returns true until setCanInit(false) is called. destroy() sets it back to true, so after a
	 * destroy this check passes again.
	 */
	public synchronized static boolean getCanInit() {
		return canInit;
	}

	public synchronized static void setCanInit(boolean canInit) {
		BTSDKConstants.canInit = canInit;
	}
	
	/**
	 * Stays true from setLogin(true) until setLogin(false) or destroy(), which puts it back to
	 * false.
	 */
	public synchronized static boolean isLogin() {
		return isLogin;
	}

	public synchronized static void setLogin(boolean isLogin) {
		BTSDKConstants.isLogin = isLogin;
	}
	
	public synchronized static boolean isInit() {
		return isInit;
	}

	public synchronized static void setInit(boolean isInit) {
		BTSDKConstants.isInit = isInit;
	}
	
	public synchronized static boolean isGMInit() {
		return isGMInit;
	}

	public synchronized static void setGMInit(boolean isGMInit) {
		BTSDKConstants.isGMInit = isGMInit;
	}

	public synchronized static int getBallX() {
		return ballX;
	}

	public synchronized static void setBallX(int ballX) {
		BTSDKConstants.ballX = ballX;
	}

	public synchronized static int getBallY() {
		return ballY;
	}

	public synchronized static void setBallY(int ballY) {
		BTSDKConstants.ballY = ballY;
	}
	
	
	public synchronized static int getGmbX() {
		return gmbX;
	}

	public synchronized static void setGmbX(int gmbX) {
		BTSDKConstants.gmbX = gmbX;
	}

	public synchronized static int getGmbY() {
		return gmbY;
	}

	public synchronized static void setGmbY(int gmbY) {
		BTSDKConstants.gmbY = gmbY;
	}

	/**
	 * destroy() does not touch loginIsShow, so a value left true stays true after destroy.
	 */
	public synchronized static boolean isLoginIsShow() {
		return loginIsShow;
	}

	public synchronized static void setLoginIsShow(boolean loginIsShow) {
		BTSDKConstants.loginIsShow = loginIsShow;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		BTSDKConstants.appId = appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey(String appKey) {
		BTSDKConstants.appKey = appKey;
	}

	/**
	 * The balance accessors are unsynchronized. destroy() sets the balance back to 0.
	 */
	public static int getPlatformCoin() {
		return platformCoin;
	}

	public static void setPlatformCoin(int platformCoin) {
		BTSDKConstants.platformCoin = platformCoin;
	}
	
	
	/**
	 * Returns null until setAnnouncementData runs and again after destroy(), so readers must
	 * handle null.
	 */
	public synchronized static ResultItem getAnnouncementData() {
		return announcementData;
	}

	public synchronized static void setAnnouncementData(
			ResultItem announcementData) {
		BTSDKConstants.announcementData = announcementData;
	}

	

	public synchronized static boolean isSpeed() {
		return isSpeed;
	}

	public synchronized static void setSpeed(boolean isSpeed) {
		BTSDKConstants.isSpeed = isSpeed;
	}

	/**
	 * Sets appId, appKey, qq, channelId, userName and pwd to null instead of their empty-string
	 * starting values, so their getters return null afterwards. gmbX, gmbY, loginIsShow and
	 * CONFIGURATION keep whatever they held.
	 */
	public static void destroy() {
		appId = null;
		appKey = null;
		qq = null;
		channelId = null;
		isShowBall = false;
		isShowAuthentication = true;
		isShowBindMobile = true;
		showPlatform = true;
		isNew = true;
		isSpeed = false;
		isShowGMBall = false;
		canInit = true;
		isLogin = false;
		isInit = false;
		isGMInit = false;
		// This flag starts as true at class load but becomes false here. After destroy() it stays
		// off until setQuestionContractEnabled(true) is called.
		questionContractEnabled = false;
		userName = null;
		pwd = null;
		ballX = 0;
		ballY = 0;
		announcementData = null;
		platformCoin = 0;
		registerEnabled = true;
	}

	public synchronized static boolean isQuestionContractEnabled() {
		return questionContractEnabled;
	}

	public synchronized static void setQuestionContractEnabled(
			boolean questionContractEnabled) {
		BTSDKConstants.questionContractEnabled = questionContractEnabled;
	}

	/**
	 * Starts true, and destroy() sets it back to true; isShowBindMobile behaves the same way.
	 */
	public synchronized static boolean isShowAuthentication() {
		return isShowAuthentication;
	}

	public synchronized static void setShowAuthentication(boolean isShowAuthentication) {
		BTSDKConstants.isShowAuthentication = isShowAuthentication;
	}

	public synchronized static boolean isShowBindMobile() {
		return isShowBindMobile;
	}

	public synchronized static void setShowBindMobile(boolean isShowBindMobile) {
		BTSDKConstants.isShowBindMobile = isShowBindMobile;
	}
}
