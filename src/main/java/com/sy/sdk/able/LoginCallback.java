/*
 * Success delivers user name and token; failure delivers a message.
 */
package com.sy.sdk.able;

/** 登录结果回调 */
public interface LoginCallback {
	void onSuccess(String userName, String token);

	void onFail(String message);
}
