/*
 * Handles the change-password dialog. On confirm it validates the old, new and repeated passwords
 * in order, stops at the first failure with a toast, and then sends the change for the saved user
 * id. On status 1 the new password is stored in shared preferences and written to the account file
 * on a background thread, and the settings dialog replaces this one. The close icon and the back
 * key return to settings without sending anything. initView must be called once after the dialog
 * exists.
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
import com.sy.sdk.ui.dialog.ChangePwdDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.ChangePwdView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class ChangePwdPresenter extends BasePrsenter implements
		DialogInterface.OnKeyListener, RequestCallback {
	private Context mContext;
	private ChangePwdView pwdView;
	private ChangePwdDialog dialog;
	/**
	 * Set on each confirm click and read again in onSuccess, so the stored password is the one
	 * last submitted.
	 */
	private String oldPwd, newPwd;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;

	public ChangePwdPresenter(ChangePwdView pwdView, ChangePwdDialog dialog,
			Context mContext) {
		this.dialog = dialog;
		this.mContext = mContext;
		this.pwdView = pwdView;
		sharedPreferencesUtl=BtWanSharedPreferencesUtl.getInstance();
	}

	private EditText againNewPWdEt() {
		return pwdView.againNewPWdEt();
	}

	private TextView confirmTv() {
		return pwdView.confirmTv();
	}

	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}

	private ImageView imageView() {
		return pwdView.imageView();
	}

	private EditText newPwdEt() {
		return pwdView.newPwdEt();
	}

	private EditText oldPwdEt() {
		return pwdView.oldPwdEt();
	}

	public void initView() {
		// Only the first click in each 100 ms window is handled.
		RxView.clicks(imageView()).throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						DialogUtl.showSettingDialog(mContext);
						dismiss();
					}
				});

		RxView.clicks(confirmTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						oldPwd = oldPwdEt().getText().toString();
						newPwd = newPwdEt().getText().toString();
						String againNewPwd = againNewPWdEt().getText()
								.toString();
						if (TextUtils.isEmpty(oldPwd)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入原密码");
							return;
						}
						if (TextUtils.isEmpty(newPwd)) {
							ToastUtls.getInstance().showToast(mContext,
									"请输入新密码");
							
							return;
						}
						// Length counts every character, spaces included: 5 fails, 6 and 16 pass,
						// 17 fails.
						if(6 > newPwd.length()||16 < newPwd.length()){
							ToastUtls.getInstance().showToast(mContext,
									"请设置6~16位的密码");
							return;
						}
						if (TextUtils.isEmpty(againNewPwd)) {
							ToastUtls.getInstance().showToast(mContext,
									"请再次输入新密码");
							return;
						}
						if (!againNewPwd.equals(newPwd)) {
							ToastUtls.getInstance().showToast(mContext,
									"两次输入的密码不一样,请重新输入");
							return;
						}
						// Compared as typed, before spaces are removed.
						if(newPwd.equals(oldPwd)){
							ToastUtls.getInstance().showToast(mContext,
									"更改后的密码不能和原密码相同!");
							return;
						}
						// Spaces come out only after all checks, so "abc 123" passes as 7
						// characters and is sent as "abc123".
						newPwd=newPwd.replaceAll(" ", "");
						oldPwd=oldPwd.replaceAll(" ", "");
						HttpManager.passwordChange(1,mContext,  ChangePwdPresenter.this, sharedPreferencesUtl.getUserId(),BTSDKConstants.appId, oldPwd, newPwd, BTSDKConstants.appKey);
					}
				});

		dialog.getDialog().setOnKeyListener(ChangePwdPresenter.this);
		// NEXT on the first two fields and DONE on the last follow the entry order old, new,
		// repeat.
		oldPwdEt().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		newPwdEt().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		againNewPWdEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	@Override
	public void onError(int requestType, String errorMsg) {
		ToastUtls.getInstance().showToast(mContext,
				errorMsg);
	}

	@Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showSettingDialog(mContext);
			dismiss();
		}
		// Returning false leaves the back key unconsumed, so the default dialog handling also
		// runs.
		return false;
	}

	@Override
	public void onSuccess(int requestType, ResultItem item) {
		
		// requestType is not checked; passwordChange is the only request sent.
		if (1 == item.getIntValue("status")) {
			sharedPreferencesUtl.setPwd(newPwd);
			// The file write runs off the calling thread; the toast and the dialog switch do not
			// wait for it.
			new Thread(){
				@Override
				public void run() {
					// The preferences are read when the thread runs, after setPwd above.
					FileUtl.saveAccount(mContext, sharedPreferencesUtl.getUserName(), newPwd,sharedPreferencesUtl.getPhone(),BtWanSharedPreferencesUtl.getInstance().getUserId());
				}
			}.start();
			ToastUtls.getInstance().showToast(mContext,"密码修改成功!");
			DialogUtl.showSettingDialog(mContext);
			dismiss();
		} else {
			ToastUtls.getInstance().showErrorMessage(mContext,
					item.getIntValue("status"));
		}

	}
}
