package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.ResultItem;

import java.util.List;

/**道具列表: 每行道具名*/
public class PropAdapter extends BaseAdapter {
    private Context context;
    private List<ResultItem> items;

    public PropAdapter(Context context, List<ResultItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setPadding(16, 12, 16, 12);
        textView.setText(items.get(position).getString("name"));
        return textView;
    }
}
