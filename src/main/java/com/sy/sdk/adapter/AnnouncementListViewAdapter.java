package com.sy.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.utls.BeanUtl;

import java.util.List;

/**公告列表: 每行标题和发布时间*/
public class AnnouncementListViewAdapter extends BaseAdapter {
    private Context context;
    private List<AnnouncementModel> models;

    public AnnouncementListViewAdapter(Context context, List<AnnouncementModel> models) {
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
        AnnouncementModel model = models.get(position);
        String time = model.getTime();
        // 发布时间是秒
        if (!TextUtils.isEmpty(time)) {
            time = BeanUtl.formatDateMin(Long.valueOf(time) * 1000);
        }
        textView.setText(model.getTitle() + "\n" + time);
        return textView;
    }
}
