/*
 * Dialog for setting a new password after a forgotten one. Unlike the ResLayoutDialog subclasses,
 * it is a plain Dialog whose view is built once in the constructor, and SubmitPwdPresenter
 * receives the token and uid each time the dialog starts.
 */
package com.sy.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.SubmitPwdPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.view.SubmitPwdView;

/**提交账户信息: the new password after a forgotten one, for the token and uid the code check gave*/
public class SubmitPwdDialog extends Dialog implements SubmitPwdView {
	private Context context;
	private ReflectResource resource;
	private View view;
	private String token, uid;

	public SubmitPwdDialog(Context context) {
		super(context);
		this.context = context;
		resource = ReflectResource.getInstance(context);
		view = resource.getLayoutView("dialog_submit_pwd");
		// requestWindowFeature has to come before setContentView, because Android refuses a window
		// feature once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// token and uid are read here on every start, so setToken and setUid must be called before
		// show().
		new SubmitPwdPresenter(context, this, this, token, uid).initView();
	}

	@Override
	public EditText firstPwdEt() {
		return (EditText) resource.getWidgetView(view, "submit_pwd_first");
	}

	@Override
	public EditText againPwdEt() {
		return (EditText) resource.getWidgetView(view, "submit_pwd_again");
	}

	@Override
	public TextView backTv() {
		return (TextView) resource.getWidgetView(view, "submit_pwd_back");
	}

	@Override
	public TextView submitTv() {
		return (TextView) resource.getWidgetView(view, "submit_pwd_submit");
	}
}
