/*
 * Single no-argument notification fired when a logout happens.
 */
package com.sy.sdk.able;

/** 注销监听 */
public interface OnLogoutCallback {
	void onLogout();
}
