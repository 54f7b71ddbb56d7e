/*
 * First step of binding a phone number: the phone input, a next label and a close label, handed to
 * BindMobilePresenter in init.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.BindMobilePresenter;
import com.sy.sdk.view.BindMobileView;

/**绑定手机号*/
public class BindMobileDialog extends ResLayoutDialog implements BindMobileView {

	@Override
	String layoutName() {
		return "dialog_bind_mobile";
	}

	@Override
	void init() {
		new BindMobilePresenter(this, getActivity(), this).initView();
	}

	@Override
	public TextView closeTv() {
		return widget("bind_mobile_close");
	}

	@Override
	public TextView nextTv() {
		return widget("bind_mobile_next");
	}

	@Override
	public EditText phoneEt() {
		return widget("bind_mobile_phone");
	}
}
