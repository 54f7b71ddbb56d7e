/*
 * Drives the phone-entry dialog: it checks the typed number locally, asks the server whether it is
 * already bound, and if it is not, opens the verification dialog with that number and where.
 * initView must run once after the dialog exists, because it wires the throttled clicks and the
 * back-key listener; replies arrive in onSuccess or onError. The close icon and the back key share
 * one exit, which picks the next dialog from where and the saved ID number.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.BindPhoneDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindPhoneView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class BindPhonePresenter implements DialogInterface.OnKeyListener, RequestCallback {
	private Context mContext;
	private BindPhoneView view;
	private BindPhoneDialog dialog;
	private BtWanSharedPreferencesUtl preferencesUtl;
	/**
	 * A value of 0 leads to the authentication dialog when no ID number is saved; any other value
	 * leads to the settings dialog.
	 */
	private int where = 0;

	public BindPhonePresenter(BindPhoneView view, Context context,
			BindPhoneDialog dialog, int where) {
		super();
		this.dialog = dialog;
		mContext = context;
		this.view = view;
		this.where = where;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}

	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}

	private ImageView imageView() {
		return view.imageView();
	}

	private TextView nextTv() {
		return view.nextTv();
	}

	private EditText phoneEt() {
		return view.phoneEt();
	}

	public void initView() {
		// throttleFirst keeps only the first click in each 1000 ms window, so a double tap acts
		// once.
		RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						if (where==0) {
							// With where 0 and an ID number already saved, no dialog follows and
							// this one just closes.
							if (TextUtils.isEmpty(preferencesUtl.getIDno())) {
								DialogUtl.showAuthenticationDialog(mContext,where);
							}
						}else{
							DialogUtl.showSettingDialog(mContext);
						}
						dismiss();
					}
				});
		RxView.clicks(nextTv()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						String phone = phoneEt().getText().toString();
						if (TextUtils.isEmpty(phone)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入手机号");
							return;
						}
						if (!BeanUtl.checkIsMobile(phone)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入正确的手机号码");
							return;
						}
						// Request type 1 tags this call; the reply returns to this presenter's
						// onSuccess or onError.
						HttpManager.exist(1, mContext, BindPhonePresenter.this,
								BTSDKConstants.appId,phone, BTSDKConstants.appKey);
					}
				});
		dialog.getDialog().setOnKeyListener(BindPhonePresenter.this);
		phoneEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	@Override
	public void onError(int requestType, String errorMsg) {
		ToastUtls.getInstance().showToast(mContext, errorMsg);
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (where==0) {
				if (TextUtils.isEmpty(preferencesUtl.getIDno())) {
					DialogUtl.showAuthenticationDialog(mContext,where);
				}
			}else{
				DialogUtl.showSettingDialog(mContext);
			}
			dismiss();
		}
		// Returning false leaves the key unconsumed, so the dialog's default back handling still
		// runs.
		return false;
	}

	@Override
	public void onSuccess(int requestType, ResultItem item) {
		// requestType goes unchecked because exist, sent with type 1, is the only request here. On
		// status 1, is_exsists 1 means the number is taken, and the dialog stays open for another
		// try.
		if (1 == item.getIntValue("status")) {
			if (1 == item.getIntValue("is_exsists")) {
				ToastUtls.getInstance().showToast(mContext, "手机号已被绑定");
				
			} else {
				DialogUtl.showBindPhoneVerifyDialog(mContext,
						phoneEt().getText().toString(),where);
				dismiss();
			}
		} else {
			// Any other status is passed to showErrorMessage as a code.
			ToastUtls.getInstance().showErrorMessage(mContext,
					item.getIntValue("status"));
		}
	}

}
