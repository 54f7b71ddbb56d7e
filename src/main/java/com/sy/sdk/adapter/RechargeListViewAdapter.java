/*
 * Formats each recharge record into a two-line row for the shared text-row list.
 */
package com.sy.sdk.adapter;

import android.content.Context;

import com.sy.sdk.model.RechargeModel;

import java.util.List;

/**充值记录: 每行订单号, 金额, 状态, 游戏和时间*/
public class RechargeListViewAdapter extends TextRowAdapter<RechargeModel> {
    /**订单状态: 3为已支付*/
    private static final int PAID = 3;

    public RechargeListViewAdapter(Context context, List<RechargeModel> models) {
        super(context, models);
    }

    @Override
    String rowText(RechargeModel model) {
        // Any state other than 3 shows as unpaid; e.g. order 42, amount "6" and state 3 give "订单号:
        // 42  6元  已支付".
        return "订单号: " + model.getOrderid() + "  " + model.getAmount() + "元  "
                + (model.getState() == PAID ? "已支付" : "未支付") + "\n"
                + model.getGameName() + "  " + model.getTime();
    }
}
