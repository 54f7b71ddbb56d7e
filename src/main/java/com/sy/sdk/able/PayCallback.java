/*
 * Three payment outcomes: success, failure with reason text, and cancellation.
 */
package com.sy.sdk.able;

/** 支付结果回调 */
public interface PayCallback {
	void onPaySuccess();

	void onPayFail(String reson);

	void onPayCancle();
}
