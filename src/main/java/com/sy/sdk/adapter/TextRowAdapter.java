/*
 * Base list adapter whose subclasses only supply rowText. It indexes a caller-owned list directly,
 * so count, items and text reflect the list's contents at the moment the list view asks.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**列表: 每行一个TextView, 文字由子类给出; 列表由presenter持有并就地更新*/
abstract class TextRowAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Not copied: after changing the list, callers must call notifyDataSetChanged for the view to
     * refresh.
     */
    private List<T> items;

    TextRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**一行的文字*/
    abstract String rowText(T item);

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
        // convertView is a view this adapter made earlier, so the cast holds, and padding and text
        // are simply reset.
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setPadding(16, 12, 16, 12);
        textView.setText(rowText(items.get(position)));
        return textView;
    }
}
