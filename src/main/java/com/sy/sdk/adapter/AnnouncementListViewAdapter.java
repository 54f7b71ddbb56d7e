/*
 * Renders each notice as two lines: the title, then its publish time formatted through BeanUtl.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.utls.BeanUtl;

import java.util.List;

/**公告列表: 每行标题和发布时间*/
public class AnnouncementListViewAdapter extends TextRowAdapter<AnnouncementModel> {

    public AnnouncementListViewAdapter(Context context, List<AnnouncementModel> models) {
        super(context, models);
    }

    @Override
    String rowText(AnnouncementModel model) {
        String time = model.getTime();
        // 发布时间是秒
        if (!TextUtils.isEmpty(time)) {
            // Time must be a digit string of seconds; e.g. "1500000000" becomes 1500000000000 ms
            // before formatting, and non-digits throw NumberFormatException.
            time = BeanUtl.formatDateMin(Long.valueOf(time) * 1000);
        }
        return model.getTitle() + "\n" + time;
    }
}
