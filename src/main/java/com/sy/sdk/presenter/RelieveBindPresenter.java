/*
 * Runs the first step of removing a phone binding. The user enters a phone number, which is
 * checked locally and then sent to the server to see whether it is bound. A bound number opens the
 * next unbinding dialog and closes this one; an unbound number only shows a toast. The cancel text
 * and the back key both return to the phone dialog. Only request code 1 is ever sent, so onSuccess
 * does not branch on it.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.RelieveBindDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RelieveBindView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class RelieveBindPresenter implements DialogInterface.OnKeyListener, RequestCallback {
	private RelieveBindView view;

	private Context mContext;

	private RelieveBindDialog dialog;

	public RelieveBindPresenter(RelieveBindView view, Context mContext,
			RelieveBindDialog dialog) {
		this.view = view;
		this.mContext = mContext;
		this.dialog = dialog;
	}
	
	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			// Clearing dialog makes later calls no-ops, since a click and a back press can both
			// reach here.
			dialog = null;
		}
	}

	private TextView nextTv() {
		return view.nextTv();
	}

	private TextView noRelieveTv() {
		return view.noRelieveTv();
	}

	private EditText phoneEt() {
		return view.phoneEt();
	}

	public void initView() {
		// throttleFirst drops repeat taps within one second, so the phone dialog opens once per
		// burst.
		RxView.clicks(noRelieveTv()).throttleFirst(1000 , TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showPhoneDialog(mContext);
						dismiss();
					}
				});
		
		dialog.getDialog().setOnKeyListener(this);

		RxView.clicks(nextTv()).throttleFirst(1000 , TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						String phone = phoneEt().getText().toString();
						// An empty input and a number failing BeanUtl.checkIsMobile each get their
						// own toast and stop before any request is sent.
						if (TextUtils.isEmpty(phone)) {
							ToastUtls.getInstance()
									.showToast(mContext, "请输入手机号码");
						} else if (!BeanUtl.checkIsMobile(phone)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入正确的手机号码");
						} else {
							HttpManager.exist(1, mContext,
									RelieveBindPresenter.this,
									BTSDKConstants.appId, phone,
									BTSDKConstants.appKey);
						}
					}
				});
		// Sets a done action on the soft keyboard for the phone field.
		phoneEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	@Override
	public void onError(int requestCode, String message) {
		ToastUtls.getInstance().showToast(mContext, message);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showPhoneDialog(mContext);
			dismiss();
		}
		// Returning false lets the dialog also handle the back key as it normally would.
		return false;
	}

	@Override
	public void onSuccess(int requestCode, ResultItem item) {
		if (1 == item.getIntValue("status")) {
			// A data.is_exsists value of 1 means the number is bound and moves on to the next
			// dialog; any other value shows the not-bound toast and keeps this dialog open.
			if (1 != item.getItem("data").getIntValue("is_exsists")) {
				ToastUtls.getInstance().showToast(mContext, "手机号还未绑定");
			} else {
				DialogUtl.showRelivePhoneNextDialog(mContext);
				dismiss();
			}
		} else {
			ToastUtls.getInstance().showErrorMessage(mContext , item.getIntValue("status"));
		}
	}
}
