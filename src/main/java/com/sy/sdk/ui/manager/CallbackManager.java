/*
 * Static holders for the game's callbacks. They stay null until set, and DialogManager checks
 * exitCallback and logoutCallback for null before calling them.
 */
package com.sy.sdk.ui.manager;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;

/**
 * 游戏传入的回调, SDK各处从这里取用
 */
public class CallbackManager {
	/** 初始化结果 */
	public static InitCallback initCallback;
	/** 登录结果 */
	public static LoginCallback loginCallback;
	/** 支付结果 */
	public static PayCallback payCallback;
	/** 游戏调用注销时传入 */
	public static ExitCallback exitCallback;
	/** 注销监听 */
	public static OnLogoutCallback logoutCallback;
	/** GM发放道具 */
	public static GMSendPropCallback gmSendPropCallback;

	/**
	 * This is the only setter; every other field is assigned directly.
	 */
	public static void setPayCallback(PayCallback payCallback) {
		CallbackManager.payCallback = payCallback;
	}
}
