/*
 * Shows an array of card face values as centered "N元" cells and highlights the one at currentItem.
 * Callers change the array or the highlight through setters, and each setter triggers a redraw.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**充值卡面额*/
public class DenominationAdapter extends BaseAdapter {

	/**
	 * Held by reference; setDenominations replaces it and redraws.
	 */
	private int[] denominations;
	private Context context;
	/**
	 * Index of the highlighted cell, the first cell by default; an index outside the array
	 * highlights nothing.
	 */
	private int currentItem = 0;

	public DenominationAdapter(int[] denominations, Context context) {
		this.denominations = denominations;
		this.context = context;
	}

	public void setDenominations(int[] denominations) {
		this.denominations = denominations;
		// Required because the grid re-queries the count and the views only after this
		// notification.
		notifyDataSetChanged();
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return denominations.length;
	}

	@Override
	public Object getItem(int position) {
		return denominations[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, so both colors are set on every call, not only for the
		// selected cell.
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		textView.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, so the cell height varies with screen density.
		textView.setPadding(0, 12, 0, 12);
		textView.setText(denominations[position] + "元");
		// 选中的面额高亮
		textView.setTextColor(position == currentItem ? Color.WHITE : Color.DKGRAY);
		textView.setBackgroundColor(position == currentItem ? Color.rgb(255, 128, 0) : Color.LTGRAY);
		return textView;
	}
}
