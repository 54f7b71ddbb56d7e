/*
 * Converts raw recharge rows, tagged with a game name, into models delivered via callback.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

import java.util.List;

/** 充值记录数据转换 */
public interface RechargeAble {
	void structure(List<ResultItem> list, RechargeStructreCallback callback, String gameName);
}
