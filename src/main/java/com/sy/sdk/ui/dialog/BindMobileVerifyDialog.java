/*
 * Code step of the mobile binding: gives BindMobileVerifyPresenter the phone number plus the code
 * input and the get-code, confirm, close and phone-label views.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.BindMobileVerifyPresenter;
import com.sy.sdk.view.BindMobileVerifyView;

/**完成绑定手机号,输入验证码*/
public class BindMobileVerifyDialog extends ResLayoutDialog implements BindMobileVerifyView {
	private String phoneNum;

	/**
	 * Set this before showing, because init hands the number to the presenter once, and a null
	 * here reaches it unchanged.
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	@Override
	String layoutName() {
		return "dialog_bind_mobile_verify";
	}

	@Override
	void init() {
		new BindMobileVerifyPresenter(this, getActivity(), this, phoneNum).initView();
	}

	@Override
	public TextView closeTv() {
		return widget("bind_mobile_verify_close");
	}

	@Override
	public TextView confirmTv() {
		return widget("bind_mobile_verify_confirm");
	}

	@Override
	public EditText codeEt() {
		return widget("bind_mobile_verify_code");
	}

	@Override
	public TextView getCodeTv() {
		return widget("bind_mobile_verify_get_code");
	}

	@Override
	public TextView phoneNumTv() {
		return widget("bind_mobile_verify_phone");
	}
}
