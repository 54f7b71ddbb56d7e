// Stand-in for the channel framework's U8Platform (com.u8.sdk.platform; the framework can't be
// had): the game's entry. init makes the user and pay plug-ins named by U8_USER and U8_PAY in the
// config file (see U8SDK) through their (Activity) constructors; each call reaches a plug-in
// method only where the plug-in's isSupportMethod allows that method's name.
package com.u8.sdk.platform;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.IUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

public class U8Platform {
	private static U8Platform instance;

	private IUser user;
	private IPay pay;

	public static U8Platform getInstance() {
		if (instance == null) {
			instance = new U8Platform();
		}
		return instance;
	}

	public void init(Activity activity, U8InitListener listener) {
		U8SDK.getInstance().init(activity, listener);
		SDKParams params = U8SDK.getInstance().getSDKParams();
		user = (IUser) newPlugin(params.getString("U8_USER"), activity);
		pay = (IPay) newPlugin(params.getString("U8_PAY"), activity);
	}

	private static Object newPlugin(String className, Activity activity) {
		try {
			return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("can't make the plug-in " + className, e);
		}
	}

	public void login(Activity activity) {
		if (user.isSupportMethod("login")) {
			user.login();
		}
	}

	public void logout() {
		if (user.isSupportMethod("logout")) {
			user.logout();
		}
	}

	public void submitExtraData(UserExtraData data) {
		if (user.isSupportMethod("submitExtraData")) {
			user.submitExtraData(data);
		}
	}

	/** The plug-in's exit where it has one, else the game's own (listener.onGameExit). */
	public void exitSDK(U8ExitListener listener) {
		if (user.isSupportMethod("exit")) {
			user.exit();
		} else {
			listener.onGameExit();
		}
	}

	/** The framework makes the order: its id is the time in milliseconds. */
	public void pay(Activity activity, PayParams params) {
		params.setOrderID(String.valueOf(System.currentTimeMillis()));
		if (pay.isSupportMethod("pay")) {
			pay.pay(params);
		}
	}
}
