/*
 * List rows that show only each prop item's "name" field from the result JSON.
 */
package com.sy.sdk.adapter;

import android.content.Context;

import com.sy.sdk.model.ResultItem;

import java.util.List;

/**道具列表: 每行道具名*/
public class PropAdapter extends TextRowAdapter<ResultItem> {

    public PropAdapter(Context context, List<ResultItem> items) {
        super(context, items);
    }

    @Override
    String rowText(ResultItem item) {
        // A missing or null name yields null from getString.
        return item.getString("name");
    }
}
