/*
 * First step of a forgotten password: checks the phone field and asks the server to send a code of
 * the forgotten-password type. On a status-1 reply it opens the code step with that phone number
 * and closes itself. Back returns to login.
 */
package com.sy.sdk.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

/**忘记密码: sends a code to the account's phone, then asks for it in ForgetPwdNextDialog*/
public class ForgetPwdDialog extends ResLayoutDialog implements RequestCallback {
	/** getCode's type for a forgotten password (1 register, 2 bind, 3 unbind) */
	private static final int FORGET_PASSWORD = 4;
	/**
	 * Kept as a field so onSuccess can read the number again when passing it on.
	 */
	private EditText phoneEt;

	@Override
	String layoutName() {
		return "dialog_forget_pwd";
	}

	@Override
	void init() {
		phoneEt = widget("forget_pwd_phone");
		widget("forget_pwd_next").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEt.getText().toString();
				// An empty input and a failed checkIsMobile each get their own toast, and then no
				// request goes out.
				if (TextUtils.isEmpty(phone)) {
					ToastUtls.getInstance().showToast(getActivity(), "请输入手机号");
				} else if (!BeanUtl.checkIsMobile(phone)) {
					ToastUtls.getInstance().showToast(getActivity(), "请输入正确的手机号码");
				} else {
					// Tag 0 is not checked in onSuccess, which handles the one request this dialog
					// sends.
					HttpManager.getCode(0, FORGET_PASSWORD, getActivity(), ForgetPwdDialog.this,
							BTSDKConstants.appId, phone, BTSDKConstants.appKey);
				}
			}
		});
		widget("forget_pwd_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtl.showLoginDialog(getActivity());
				dismiss();
			}
		});
	}

	@Override
	public void onSuccess(int tag, ResultItem item) {
		if (1 == item.getIntValue("status")) {
			DialogUtl.showForgetPwdNextDialog(getActivity(), phoneEt.getText().toString());
			dismiss();
		} else {
			ToastUtls.getInstance().showErrorMessage(getActivity(), item.getIntValue("status"));
		}
	}

	@Override
	public void onError(int tag, String msg) {
		ToastUtls.getInstance().showToast(getActivity(), msg);
	}
}
