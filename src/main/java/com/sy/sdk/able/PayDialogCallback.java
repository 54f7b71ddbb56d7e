/*
 * No-argument signal through which the payment dialog asks to close.
 */
package com.sy.sdk.able;

/** 支付弹框请求关闭 */
public interface PayDialogCallback {
	void onCall();
}
