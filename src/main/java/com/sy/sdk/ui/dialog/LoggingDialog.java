/*
 * Auto-login screen run by LoggingPresenter, which reads the account label, the countdown text and
 * the switch-account row through the accessors below.
 */
package com.sy.sdk.ui.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.sdk.presenter.LoggingPresenter;
import com.sy.sdk.view.LoggingView;

/**正在登录: counts down, then logs in with the saved account*/
public class LoggingDialog extends ResLayoutDialog implements LoggingView {

	@Override
	String layoutName() {
		return "dialog_logging";
	}

	@Override
	void init() {
		// Created in init, after the layout exists.
		new LoggingPresenter(this, this, getActivity()).initView();
	}

	@Override
	public TextView accountTv() {
		return widget("logging_account");
	}

	@Override
	public LinearLayout changeLt() {
		return widget("logging_change");
	}

	@Override
	public TextView timeTv() {
		return widget("logging_time");
	}
}
