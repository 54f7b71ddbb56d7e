/*
 * Starts GM setup for a role. init builds a presenter, keeps it in a static field and sends the
 * request through HttpManager with the app id, stored user id, server id, role id and app key. A
 * response with status 1 marks GM as initialized and opens the prop picker for data.gear_id.
 * Picking a prop then opens the GM dialog with its id and name. Other statuses and request errors
 * become toasts.
 */
package com.sy.sdk.presenter;

import android.content.Context;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

/**
 * GM初始化: 把登录用户的角色登记到GM服务, 成功后isGMInit为true并显示该gear的道具
 */
public class GMPresenter implements RequestCallback {
	/**
	 * Request tag echoed to both callbacks; neither callback reads it.
	 */
	private static final int INIT_GM = 1;

	/** HttpUtl只弱引用回调, 这里持有请求中的presenter */
	private static GMPresenter presenter;

	private Context mContext;

	private GMPresenter(Context context) {
		mContext = context;
	}

	public static void init(Context context, RoleInfo roleInfo) {
		// Each call replaces the static reference, so only the newest request's presenter is kept
		// reachable from here.
		presenter = new GMPresenter(context);
		HttpManager.initGM(INIT_GM, context, presenter, BTSDKConstants.appId,
				BtWanSharedPreferencesUtl.getInstance().getUserId(), roleInfo.getServerID(),
				roleInfo.getRoleID(), BTSDKConstants.appKey);
	}

	@Override
	public void onSuccess(int tag, ResultItem result) {
		if (1 == result.getIntValue("status")) {
			BTSDKConstants.setGMInit(true);
			// 道具选中后在GMDialog里发送
			DialogUtl.showPropDialog(mContext, result.getItem("data").getString("gear_id"),
					new PropCheckCallback() {
						@Override
						public void onPropCheck(String id, String name) {
							DialogUtl.showGMDialog(mContext, id, name);
						}
					});
		} else {
			ToastUtls.getInstance().showErrorMessage(mContext, result.getIntValue("status"));
		}
	}

	@Override
	public void onError(int tag, String msg) {
		ToastUtls.getInstance().showToast(mContext, msg);
	}
}
