package com.norvinor.sdk.admin;

import android.app.Activity;
import android.util.Log;

import com.norvinor.sdk.http.HttpManager2;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.presenter.AnswerLister;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's entry for the game: login, orders, role reports and logout. Requests carry the
 * stored user id (the login's Token).
 */
public class AiwuSDK {

	private static final String TAG = "AiwuSDK";

	/** Nothing to set up before the first login: the server address is Constant.HomeUrl. */
	public static void init(Activity activity) {
		Log.d(TAG, "init, server " + Constant.HomeUrl);
	}

	public static void SetLogoutListener(LogoutListener listener) {
		LoginPresenter.getInstance().setLogoutListener(listener);
	}

	public static void Login(Activity activity, LoginListener listener) {
		LoginPresenter.getInstance().showLoginDialog(activity, listener);
	}

	/**
	 * Posts the order (Action Order). Code 0 means paid: PaySuccess with the order id; any other
	 * Code (unpaid, refused, unknown token) gives PayFailure with its Message; no answer gives
	 * PayWarning. roleInfo carries nothing the server reads.
	 */
	public static void OrderPay(Activity activity, double money, final String orderID, String productID, String productName,
			String ext1, String ext2, String buyerID, String serverID, RoleUserInfo roleInfo, final PayListener listener) {
		Map<String, String> p = NormalUtil.newParams(activity, "Order");
		p.put("Money", String.valueOf(money));
		p.put("OrderId", orderID);
		p.put("ProductId", productID);
		p.put("ProductName", productName);
		p.put("Ext1", ext1);
		p.put("Ext2", ext2);
		p.put("BuyerId", buyerID);
		p.put("ServerId", serverID);
		HttpManager2.getInstance().request(Constant.HomeUrl + "Post.aspx", p, new AnswerLister(activity) {
			protected void onOk(JSONObject json, String body) {
				listener.PaySuccess(orderID);
			}

			protected void onCode(int code, String message) {
				listener.PayFailure(message);
			}

			protected void onFail(String reason) {
				listener.PayWarning(reason);
			}
		});
	}

	/** Reports the role under the given token (Action ReportRole); the answer is only logged. */
	public static void ReportRole(Activity activity, String roleId, String roleName, long roleCreateTime, int gender,
			String roleLevel, String serverId, String serverName, String coin, String currency, String vipLevel, String token) {
		Map<String, String> p = NormalUtil.newParams(activity, "ReportRole");
		p.put("Token", token);
		p.put("RoleId", roleId);
		p.put("RoleName", roleName);
		p.put("RoleCreateTime", String.valueOf(roleCreateTime));
		p.put("Gender", String.valueOf(gender));
		p.put("RoleLevel", roleLevel);
		p.put("ServerId", serverId);
		p.put("ServerName", serverName);
		p.put("Coin", coin);
		p.put("Currency", currency);
		p.put("VIPLevel", vipLevel);
		HttpManager2.getInstance().request(Constant.HomeUrl + "Post.aspx", p, new AnswerLister(activity) {
			protected void onOk(JSONObject json, String body) {
				Log.d(TAG, "ReportRole: " + body);
			}

			protected void onCode(int code, String message) {
				Log.d(TAG, "ReportRole refused: " + code + " " + message);
			}

			protected void onFail(String reason) {
				Log.d(TAG, "ReportRole failed: " + reason);
			}
		});
	}

	/** Forgets the stored user and tells the logout listener. */
	public static void Logout(Activity activity) {
		ShareManager.setUserId(activity, "");
		LoginPresenter.getInstance().LogoutForUserCenter();
	}

	// This build shows nothing over the game (no floating ball), so the lifecycle needs no work
	// but closing an open login dialog with the activity.
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		LoginPresenter.getInstance().dismissLoginDialog();
	}

	public static void onRestart(Activity activity) {
	}
}
