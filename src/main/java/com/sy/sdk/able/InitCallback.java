/*
 * Reports initialization as success, or as failure with an integer reason code.
 */
package com.sy.sdk.able;

/** 初始化结果回调 */
public interface InitCallback {
	void initSucceed();

	void initDefeated(int reason);
}
