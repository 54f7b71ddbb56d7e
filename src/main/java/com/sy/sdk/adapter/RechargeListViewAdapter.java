package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.RechargeModel;

import java.util.List;

/**充值记录: 每行订单号, 金额, 状态, 游戏和时间*/
public class RechargeListViewAdapter extends BaseAdapter {
    /**订单状态: 3为已支付*/
    private static final int PAID = 3;
    private Context context;
    private List<RechargeModel> models;

    public RechargeListViewAdapter(Context context, List<RechargeModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setPadding(16, 12, 16, 12);
        RechargeModel model = models.get(position);
        textView.setText("订单号: " + model.getOrderid() + "  " + model.getAmount() + "元  "
                + (model.getState() == PAID ? "已支付" : "未支付") + "\n"
                + model.getGameName() + "  " + model.getTime());
        return textView;
    }
}
