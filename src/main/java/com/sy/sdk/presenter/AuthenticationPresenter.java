/*
 * Drives the real-name verification dialog. initView binds throttled clicks on the close image and
 * the confirm text, and routes the dialog's keys to onKey. A confirm click checks the name and ID
 * number locally, then sends them through HttpManager with this presenter as callback. onSuccess
 * saves them and closes the dialog when the status is 1. Closing by image, back key or success
 * opens the settings dialog first when where is 1.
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
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AuthenticationView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class AuthenticationPresenter extends BasePrsenter implements DialogInterface.OnKeyListener,RequestCallback{
	private AuthenticationDialog dialog;
	private Context mContext;
	/**
	 * Only the value 1 is checked. With it, every way of closing opens the settings dialog first.
	 */
	private int where = 0;
	private AuthenticationView authenticationView;
	private BtWanSharedPreferencesUtl preferencesUtl;
	// The card number and name last read by the confirm click, as sent for the check.
	private String cardId, name;
	public AuthenticationPresenter(AuthenticationView authenticationView,AuthenticationDialog dialog,Context context,int where) {
		super();
		this.dialog = dialog;
		mContext = context;
		this.where = where;
		this.authenticationView = authenticationView;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}
	
	public void initView(){
			
		// throttleFirst passes the first click and drops any others in the next 100 ms, so a
		// double tap closes only once.
		RxView.clicks(imageView())
	 			.throttleFirst(100, TimeUnit.MILLISECONDS)
	 			.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						if (1 == where) {
							DialogUtl.showSettingDialog(mContext);
						}
						fragmentDialogDismiss(dialog);
					}
				});
		
		RxView.clicks(confirmTv())
	 			.throttleFirst(100, TimeUnit.MILLISECONDS)
	 			.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						 cardId = cardIdTv().getText().toString();
						 name = nameTv().getText().toString();
						 // Checks run in order: empty name, empty ID, ID format. Only the first
						 // failure is toasted, and nothing is sent.
						 if (TextUtils.isEmpty(name)) {
						 	ToastUtls.getInstance().showToast(mContext, "请输入真实名字");
						 } else if (TextUtils.isEmpty(cardId)) {
						 	ToastUtls.getInstance().showToast(mContext, "请输入身份证号码");
						 } else if (!BeanUtl.checkIsIDcard(cardId)) {
						 	ToastUtls.getInstance().showToast(mContext, "请输入正确的身份证号码");
						 }else{
							 // Only the name loses its spaces, so "A B" is sent and later saved as
							 // "AB". The ID number goes as typed.
							 name = name.replaceAll(" ", "");
						 	// onSuccess does not read request code 1. The reply is judged by its
						 	// status field alone.
						 	HttpManager.authentication(1, mContext, AuthenticationPresenter.this, BTSDKConstants.appId, preferencesUtl.getUserId(), cardId, name, BTSDKConstants.appKey);
						 }

					}
				});
		dialog.getDialog().setOnKeyListener(this);
		// NEXT on the name field and DONE on the ID field let the keyboard step from name to ID.
		nameTv().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardIdTv().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Reacts only to the first, non-repeated release of Back, so holding the key closes once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
			if (1 == where) {
				DialogUtl.showSettingDialog(mContext);
			}
			fragmentDialogDismiss(this.dialog);
		}
		// Returning false leaves the event unconsumed, so the dialog's own key handling still
		// runs.
		return false;
	}

	@Override
	public void onError(int requestCode, String errorInfo) {
		ToastUtls.getInstance().showToast(mContext, errorInfo);
	}



	@Override
	public void onSuccess(int requestCode, ResultItem item) {
		if (1 == item.getIntValue("status")) {
			ToastUtls.getInstance().showToast(mContext, "实名认证成功!");
			// The values that were sent, not what the fields hold now.
			preferencesUtl.setIDno(cardId);
			preferencesUtl.setIDnoName(name);
			if (1 == where) {
				DialogUtl.showSettingDialog(mContext);
			}
			
			fragmentDialogDismiss(this.dialog);
		}else {
			// Any other status goes to showErrorMessage as a number, and the dialog stays open for
			// another try.
			ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
		}
		
	}
	
	private EditText cardIdTv() {
		return 	this.authenticationView.cardIdTv();
	}
	private TextView confirmTv() {
		return 	this.authenticationView.confirmTv();
	}
	private ImageView imageView() {
		return 	this.authenticationView.imageView();
	}
	
	private EditText nameTv() {
		return 	this.authenticationView.nameTv();
	}
}
