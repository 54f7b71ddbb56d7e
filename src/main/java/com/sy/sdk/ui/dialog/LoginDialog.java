/*
 * Login form with account and password inputs, an auto-login box and links to forgotten password,
 * one-key play, phone login and registration; LoginPresenter does the work and reaches each view
 * through the accessors.
 */
package com.sy.sdk.ui.dialog;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.LoginPresenter;
import com.sy.sdk.view.LoginView;

/**登陆*/
public class LoginDialog extends ResLayoutDialog implements LoginView {

	@Override
	String layoutName() {
		return "dialog_login";
	}

	@Override
	void init() {
		new LoginPresenter(getActivity(), this).initView();
	}

	@Override
	public EditText accountET() {
		return widget("login_account");
	}

	@Override
	public CheckBox autoLoginCB() {
		return widget("login_auto");
	}

	/**
	 * The presenter is given this dialog only as a LoginView, and this accessor hands it back as a
	 * LoginDialog.
	 */
	@Override
	public LoginDialog dialog() {
		return this;
	}

	@Override
	public TextView forgetPBT() {
		return widget("login_forget_pwd");
	}

	@Override
	public Button loginBT() {
		return widget("login_submit");
	}

	@Override
	public TextView oneKPBT() {
		return widget("login_one_key");
	}

	@Override
	public TextView phoneLogin() {
		return widget("login_style");
	}

	@Override
	public EditText pwdET() {
		return widget("login_pwd");
	}

	@Override
	public TextView registerBT() {
		return widget("login_register");
	}
}
