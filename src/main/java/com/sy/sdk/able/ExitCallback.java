/*
 * Implemented by callers to be told of a logout; one no-argument method.
 */
package com.sy.sdk.able;

/** 退出登录回调 */
public interface ExitCallback {
	void logout();
}
