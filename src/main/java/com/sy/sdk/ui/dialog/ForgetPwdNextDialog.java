/*
 * Code step of the password reset: shows the number the code went to and sends the typed code with
 * that number for checking. On status 1 it opens the password dialog with the token and uid from
 * the reply. Back reopens the phone step.
 */
package com.sy.sdk.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

/**完成忘记密码: checks the code sent to the phone, then the new password is set in SubmitPwdDialog*/
public class ForgetPwdNextDialog extends ResLayoutDialog implements RequestCallback {
	private String phoneNum;

	/**
	 * Set this before showing; init uses it for the label and for each check request.
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	@Override
	String layoutName() {
		return "dialog_forget_pwd_next";
	}

	@Override
	void init() {
		((TextView) widget("forget_pwd_next_phone")).setText("已发送验证码至: " + phoneNum);
		final EditText codeEt = widget("forget_pwd_next_code");
		widget("forget_pwd_next_confirm").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEt.getText().toString();
				// Only emptiness is checked here; the server judges the code itself.
				if (TextUtils.isEmpty(code)) {
					ToastUtls.getInstance().showToast(getActivity(), "请输入验证码");
				} else {
					HttpManager.checkCode(0, getActivity(), ForgetPwdNextDialog.this,
							BTSDKConstants.appId, phoneNum, code, BTSDKConstants.appKey);
				}
			}
		});
		widget("forget_pwd_next_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtl.showForgetPwdDialog(getActivity());
				dismiss();
			}
		});
	}

	@Override
	public void onSuccess(int tag, ResultItem item) {
		if (1 == item.getIntValue("status")) {
			// The reply's data object must carry token and uid, and both go to the next dialog,
			// which sets the new password.
			ResultItem data = item.getItem("data");
			DialogUtl.showSubmitPwdDialog(getActivity(), data.getString("token"), data.getString("uid"));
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
