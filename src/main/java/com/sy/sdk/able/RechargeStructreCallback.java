/*
 * Receives the RechargeModel list produced by a RechargeAble conversion.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.RechargeModel;

import java.util.List;

/** 充值记录转换完成回调 */
public interface RechargeStructreCallback {
	void onStructure(List<RechargeModel> rechargeModels);
}
