/*
 * Register-by-username dialog whose logic lives in AccountRegistPresenter; this class only names
 * its layout and hands the presenter each widget through the view interface.
 */
package com.sy.sdk.ui.dialog;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.AccountRegistPresenter;
import com.sy.sdk.view.AccountRegisterView;

/**用户名注册*/
public class AccountRegisterDialog extends ResLayoutDialog implements AccountRegisterView {

	@Override
	String layoutName() {
		return "dialog_account_register";
	}

	@Override
	void init() {
		// The presenter is made in init, once the layout named above is in place, so the accessors
		// below find their widgets.
		new AccountRegistPresenter(getActivity(), this, this).initView();
	}

	@Override
	public EditText accountET() {
		return widget("account_register_account");
	}

	@Override
	public TextView backTv() {
		return widget("account_register_back");
	}

	@Override
	public TextView oneKeyPlayTv() {
		return widget("account_register_one_key");
	}

	@Override
	public EditText pwdET() {
		return widget("account_register_pwd");
	}

	@Override
	public Button registerBt() {
		return widget("account_register_submit");
	}

	@Override
	public TextView registerStytleTv() {
		return widget("account_register_style");
	}
}
