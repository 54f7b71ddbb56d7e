/*
 * Real-name verification form: name and ID-card inputs, a confirm label and a close image, all
 * handed to AuthenticationPresenter along with where.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AuthenticationPresenter;
import com.sy.sdk.view.AuthenticationView;

/**实名认证; where 1 means opened from the settings, which closing it reopens*/
public class AuthenticationDialog extends ResLayoutDialog implements AuthenticationView {
	private int where;

	/**
	 * Set this before showing; init passes where once, and an unset field stays 0.
	 */
	public void setWhere(int where) {
		this.where = where;
	}

	@Override
	String layoutName() {
		return "dialog_authentication";
	}

	@Override
	void init() {
		new AuthenticationPresenter(this, this, getActivity(), where).initView();
	}

	@Override
	public EditText cardIdTv() {
		return widget("authentication_card_id");
	}

	@Override
	public TextView confirmTv() {
		return widget("authentication_confirm");
	}

	@Override
	public ImageView imageView() {
		return widget("authentication_close");
	}

	@Override
	public EditText nameTv() {
		return widget("authentication_name");
	}
}
