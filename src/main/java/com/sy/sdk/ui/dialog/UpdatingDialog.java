/*
 * Update-progress dialog: UpdatingPresenter receives the download URL, the mandatory flag, and the
 * progress bar, progress text and title text from dialog_updating.
 */
package com.sy.sdk.ui.dialog;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.presenter.UpdatingPresenter;
import com.sy.sdk.view.UpdatingView;

/**升级中: downloads the new package with its progress, then installs it*/
public class UpdatingDialog extends ResLayoutDialog implements UpdatingView {
	private String updateUrl;
	private boolean mandatory;

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	@Override
	String layoutName() {
		return "dialog_updating";
	}

	@Override
	void init() {
		// Both setters must run before the dialog is shown, since their values are passed to the
		// presenter here on each init.
		new UpdatingPresenter(this, getActivity(), this, updateUrl, mandatory).initView();
	}

	@Override
	public ProgressBar progressBar() {
		return widget("updating_progress_bar");
	}

	@Override
	public TextView progressTv() {
		return widget("updating_progress");
	}

	@Override
	public TextView titleTv() {
		return widget("updating_title");
	}
}
