/*
 * Lazily created singleton that tears down the SDK's UI. reset runs after logout and destroy at
 * shutdown, and both first hide the loading dialog, remove the floating ball and clear the
 * login-shown flag.
 */
package com.sy.sdk.ui.manager;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.DialogUtl;

/**
 * 注销和销毁时清理SDK的界面和状态
 */
public class DialogManager {
	private static DialogManager instance;

	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * 注销后: 收起加载框和悬浮球, 登录框可以再次打开, 然后通知游戏已注销
	 */
	public void reset() {
		clearViews();
		// The game callbacks run only after the views are cleared, exitCallback before
		// logoutCallback, each only if it is set.
		if (CallbackManager.exitCallback != null) {
			CallbackManager.exitCallback.logout();
		}
		if (CallbackManager.logoutCallback != null) {
			CallbackManager.logoutCallback.onLogout();
		}
	}

	/**
	 * 销毁: 收起界面, 停止轮询
	 */
	public void destroy() {
		clearViews();
		ThreadManager.getInstance().stop();
	}

	private void clearViews() {
		DialogUtl.hideLoading();
		ViewManager.getInstance().removeSuspensionBall();
		BTSDKConstants.setLoginIsShow(false);
	}
}
