package com.sy.sdk.able;

/** 登录结果回调 */
public interface LoginCallback {
	void onSuccess(String userID, String token);

	void onFail(String message);
}
