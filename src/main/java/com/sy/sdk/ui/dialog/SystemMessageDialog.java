/*
 * Announcement dialog: it fills the title and content texts from the item's title and content
 * keys, and closes on a click of the close widget.
 */
package com.sy.sdk.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sy.sdk.model.ResultItem;

/**系统公告: the notice the init answer carried, shown after login*/
public class SystemMessageDialog extends ResLayoutDialog {
	private ResultItem item;

	/**
	 * Must be called before the dialog is shown, because init reads the item with no null check.
	 */
	public void setAnnouncement(ResultItem item) {
		this.item = item;
	}

	@Override
	String layoutName() {
		return "dialog_system_message";
	}

	@Override
	void init() {
		((TextView) widget("system_message_title")).setText(item.getString("title"));
		((TextView) widget("system_message_content")).setText(item.getString("content"));
		widget("system_message_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
