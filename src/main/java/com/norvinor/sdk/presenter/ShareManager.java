/*
 * Stores the SDK's login state in one private SharedPreferences file. String entries go through
 * the shared get and put helpers, and two boolean flags are written directly. LoginPresenter
 * writes every entry after a login, NormalUtil puts the user id into every request, and
 * AiwuSDK.Logout clears the user id to an empty string.
 */
package com.norvinor.sdk.presenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored preferences. The user id is the login's Token.
 */
public class ShareManager {

	private static final String FILE = "aiwu_sdk_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private static String get(Context context, String key) {
		// A key never written reads as "", so callers see an empty string, not null, before the
		// first login.
		return prefs(context).getString(key, "");
	}

	private static void put(Context context, String key, String value) {
		// apply returns at once and writes to disk in the background; a read in the same process
		// right after already sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * The Token from the last login; it is empty before any login and after Logout.
	 */
	public static String getUserId(Context context) {
		return get(context, "user_id");
	}

	public static void setUserId(Context context, String userId) {
		put(context, "user_id", userId);
	}

	public static String getUserName(Context context) {
		return get(context, "user_name");
	}

	public static void setUserName(Context context, String userName) {
		put(context, "user_name", userName);
	}

	public static String getTokenTemp(Context context) {
		return get(context, "token_temp");
	}

	public static void setTokenTemp(Context context, String tokenTemp) {
		put(context, "token_temp", tokenTemp);
	}

	public static String getUserChildAccountId(Context context) {
		return get(context, "child_account_id");
	}

	public static void setUserChildAccountId(Context context, String id) {
		put(context, "child_account_id", id);
	}

	public static String getUserChildAccountName(Context context) {
		return get(context, "child_account_name");
	}

	public static void setUserChildAccountName(Context context, String name) {
		put(context, "child_account_name", name);
	}

	/** Whether the login dialog fills in the last account. */
	public static boolean getNeedRemeber(Context context) {
		// false until the first successful login sets it. Logout leaves it set, so the account is
		// still prefilled after logging out.
		return prefs(context).getBoolean("need_remember", false);
	}

	public static void setNeedRemeber(Context context, boolean remember) {
		prefs(context).edit().putBoolean("need_remember", remember).apply();
	}

	/** Whether the user is known to have passed real-name verification. */
	public static boolean getNoticeIsRealName(Context context) {
		// Defaults to false; each successful login overwrites it with the answer's IsRealName.
		return prefs(context).getBoolean("is_realname", false);
	}

	public static void setNoticeIsRealName(Context context, boolean realName) {
		prefs(context).edit().putBoolean("is_realname", realName).apply();
	}
}
