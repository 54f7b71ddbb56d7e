/*
 * Phone-number registration dialog: it inflates the dialog_phone_register layout and hands its
 * phone, password, code, style and back widgets, plus its buttons, to PhoneRegisterPresenter,
 * which does the work. Each accessor looks its widget up by id name on every call. The cast to the
 * declared type happens when the accessor returns, so a mismatched id throws ClassCastException
 * there.
 */
package com.sy.sdk.ui.dialog;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.PhoneRegisterPresenter;
import com.sy.sdk.view.PhoneRegisterView;

/**手机号码注册*/
public class PhoneRegisterDialog extends ResLayoutDialog implements PhoneRegisterView {

	@Override
	String layoutName() {
		return "dialog_phone_register";
	}

	@Override
	void init() {
		// A fresh presenter is built on each init, and ResLayoutDialog runs init whenever the view
		// state is restored.
		new PhoneRegisterPresenter(getActivity(), this, this).initView();
	}

	@Override
	public EditText phoneET() {
		return widget("phone_register_phone");
	}

	@Override
	public EditText pwdET() {
		return widget("phone_register_pwd");
	}

	@Override
	public TextView oneKeyPlayTv() {
		return widget("phone_register_one_key");
	}

	@Override
	public Button registerBt() {
		return widget("phone_register_submit");
	}

	@Override
	public TextView registerStytleTv() {
		return widget("phone_register_style");
	}

	@Override
	public TextView backTv() {
		return widget("phone_register_back");
	}

	@Override
	public Button getcode() {
		return widget("phone_register_get_code");
	}

	@Override
	public EditText codeEt() {
		return widget("phone_register_code");
	}
}
