/*
 * Drives the phone-binding dialog. initView binds throttled clicks on close and next and routes
 * the dialog's keys to onKey. Next checks the phone number and asks the server through
 * HttpManager.exist whether it is already bound. onSuccess then either toasts that it is taken or
 * opens the verify dialog with the number and closes this one. Closing by button or back key first
 * opens the real-name dialog when no ID number is saved and the server enables it.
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
import com.sy.sdk.ui.dialog.BindMobileDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindMobileView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class BindMobilePresenter implements DialogInterface.OnKeyListener,RequestCallback {
	private BindMobileDialog dialog;
	private Context mContext;
	private BindMobileView view;
	private BtWanSharedPreferencesUtl preferencesUtl;
	
	public BindMobilePresenter(BindMobileView view,Context context,BindMobileDialog dialog) {
		super();
		this.dialog = dialog;
		mContext = context;
		this.view = view;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}
	
	/**
	 * Nulling the reference makes any later call a no-op, so close, back and success can each call
	 * this.
	 */
	private void dismiss() {
		if (null != dialog && !dialog.isHidden()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public void initView(){
			
		// With a 1000 ms throttle, taps within a second after the first are ignored.
		RxView.clicks(colseTv())
	 			.throttleFirst(1000, TimeUnit.MILLISECONDS)
	 			.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						 if (TextUtils.isEmpty(preferencesUtl.getIDno())) {
							 if (BTSDKConstants.isShowAuthentication()) {
								 DialogUtl.showAuthenticationDialog(mContext, 0);
							}
						 }
					    dismiss();
					}
				});
		
		RxView.clicks(nextTv())
	 			.throttleFirst(1000, TimeUnit.MILLISECONDS)
	 			.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						 String phone = phoneEt().getText().toString();
						 // An empty number is toasted before the format check runs.
						 if (TextUtils.isEmpty(phone)) {
						 	ToastUtls.getInstance().showToast(mContext, "请输入手机号");
						 } else if (!BeanUtl.checkIsMobile(phone)) {
						 	ToastUtls.getInstance().showToast(mContext, "请输入正确的手机号码");
						 }else {
							 // onSuccess does not read request code 1. The reply's status and
							 // is_exsists fields decide the outcome.
							 HttpManager.exist(1, mContext, BindMobilePresenter.this, BTSDKConstants.appId, phone, BTSDKConstants.appKey);
						}

					}
				});
		dialog.getDialog().setOnKeyListener(this);
		phoneEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			if (TextUtils.isEmpty(preferencesUtl.getIDno())) {
				if (BTSDKConstants.isShowAuthentication()) {
					DialogUtl.showAuthenticationDialog(mContext, 0);
				}
			}
			dismiss();
		}
		// Returning false leaves the key event to the dialog's default handling.
		return false;
	}

	@Override
	public void onError(int requestCode, String errorInfo) {
		ToastUtls.getInstance().showToast(mContext, errorInfo);
	}



	@Override
	public void onSuccess(int requestCode, ResultItem item) {
		if (1 == item.getIntValue("status")) {
			if (1 == item.getIntValue("is_exsists")) {
				ToastUtls.getInstance().showToast(mContext, "手机号已被绑定");
			}else {
				// The number is read from the field again when the reply arrives, not taken from
				// the click.
				DialogUtl.showBindMobileVerifyDialog(mContext, phoneEt().getText().toString());
				// The verify dialog is opened before this one is dismissed.
				dismiss();
			}
		}else {
			ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
		}
		
	}
	private TextView colseTv() {
		return view.closeTv();
	}
	
	private TextView nextTv() {
		return 	view.nextTv();
	}
	
	private EditText phoneEt(){
		return view.phoneEt();
	}
}
