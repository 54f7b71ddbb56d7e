/*
 * Turns order records held as ResultItems into RechargeModel objects and hands them to a
 * RechargeStructreCallback. structure builds the list on the caller's thread from the keys money,
 * orderid, status and create_time, taking the game name from its argument. MyThread builds the
 * same kind of list on a background thread from other keys and posts the result through handler,
 * so onStructure runs on the thread that created this object. A null list gives no callback on
 * either path.
 */
package com.sy.sdk.biz;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.sy.sdk.able.RechargeAble;
import com.sy.sdk.able.RechargeStructreCallback;
import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class RechargeBiz implements RechargeAble {


	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};


	@Override
	public void structure(List<ResultItem> list,
			final RechargeStructreCallback callback, String gameName) {
		if (null != list) {
			final List<RechargeModel> data = new ArrayList<RechargeModel>();
			for (ResultItem resultItem : list) {
				RechargeModel rechargeModel = new RechargeModel();
				rechargeModel.setAmount(resultItem.getString("money"));
				rechargeModel.setGameName(gameName);
				rechargeModel.setOrderid(resultItem.getIntValue("orderid"));
				rechargeModel.setState(resultItem.getIntValue("status"));
				// 创建时间
				String time = resultItem.getString("create_time");
				// A missing or empty time leaves the model's time unset; a ClassCastException from
				// setTime is logged and the item is still added.
				if (!TextUtils.isEmpty(time)) {
					try {
						rechargeModel.setTime(time);
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
				data.add(rechargeModel);
			}
			// Also called for an empty list, with an empty result.
			callback.onStructure(data);
		}
	}

	class MyThread extends Thread {
		List<ResultItem> resultItems;
		RechargeStructreCallback callback;

		public MyThread(List<ResultItem> resultItems,
				RechargeStructreCallback callback) {
			this.resultItems = resultItems;
			this.callback = callback;
		}

		@Override
		public void run() {
			if (null != resultItems) {
				final List<RechargeModel> data = new ArrayList<RechargeModel>();
				for (ResultItem resultItem : resultItems) {
					RechargeModel rechargeModel = new RechargeModel();
					rechargeModel.setAmount(resultItem.getString("amount"));
					rechargeModel.setGameName(resultItem.getString("appname "));
					rechargeModel.setOrderid(resultItem.getIntValue("orderid"));
					rechargeModel.setState(resultItem.getIntValue("State"));
					String time = resultItem.getString("time");
					if (!TextUtils.isEmpty(time)) {
						try {
							rechargeModel.setTime(time);
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
					data.add(rechargeModel);
				}
				// 回到主线程回调结果
				handler.post(new Runnable() {

					@Override
					public void run() {
						callback.onStructure(data);
					}
				});
			}
			super.run();
		}
	}
}
