// Stand-in for the channel framework's U8SDK (com.u8.sdk; the framework can't be had): holds the
// game's activity, the SDK params, the logged-in user's token and the activity callback a plug-in
// set, and reports the plug-ins' results to the game's U8InitListener.
// The params come from a properties file in the app's assets: u8_developer_config.properties, or
// the file that the system property u8.config names (how the start and tests pick another
// plug-in). U8_USER and U8_PAY name the plug-in classes; the other keys are the plug-ins' own
// (SYSDK_APPID, SYSDK_APPKEY).
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class U8SDK {
	private static final String TAG = "U8SDK";
	private static U8SDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private U8InitListener listener;
	private IActivityCallback activityCallback;
	private UToken tokenData;

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/** Called by U8Platform.init before it makes the plug-ins: a new session with no user. */
	public void init(Activity context, U8InitListener listener) {
		this.context = context;
		this.listener = listener;
		this.activityCallback = null;
		this.tokenData = null;
		Properties values = new Properties();
		try (InputStream in = context.getAssets().open(System.getProperty("u8.config", "u8_developer_config.properties"))) {
			values.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("no channel config in the assets", e);
		}
		sdkParams = new SDKParams(values);
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public UToken getUToken() {
		return tokenData;
	}

	public void setActivityCallback(IActivityCallback callback) {
		this.activityCallback = callback;
	}

	/**
	 * Init codes (1, 2) go to onInitResult, pay codes (10, 11, 33, 34) to onPayResult; a failed
	 * login (5) reaches onLoginResult as its failure code 9, as a login without a token does.
	 * Others are only logged.
	 */
	public void onResult(int code, String msg) {
		Log.d(TAG, "result " + code + ": " + msg);
		switch (code) {
		case 1:
		case 2:
			listener.onInitResult(code, msg);
			break;
		case 5:
			listener.onLoginResult(9, null);
			break;
		case 10:
		case 11:
		case 33:
		case 34:
			listener.onPayResult(code, msg);
			break;
		default:
			break;
		}
	}

	/**
	 * result is the plug-in's login JSON: its token is "token" (SY) or "Token" (Aiwu), its user
	 * "username" (SY) or "Account" (Aiwu). No token gives login code 9. A login while a user is
	 * still in (no onLogout since) is a switch of account.
	 */
	public void onLoginResult(String result) {
		UToken token = null;
		try {
			JSONObject json = new JSONObject(result);
			String t = json.optString("token", json.optString("Token"));
			if (t.length() > 0) {
				token = new UToken(json.optString("username", json.optString("Account", null)), t);
			}
		} catch (JSONException e) {
			Log.d(TAG, "login result is no JSON: " + result);
		}
		if (token == null) {
			listener.onLoginResult(9, null);
			return;
		}
		boolean switched = tokenData != null;
		tokenData = token;
		if (switched) {
			listener.onSwitchAccount(token);
		} else {
			listener.onLoginResult(4, token);
		}
	}

	public void onLogout() {
		tokenData = null;
		listener.onLogout();
	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null) {
			activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
		}
	}
}
