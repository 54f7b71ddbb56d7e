/*
 * Owns the single login dialog and the logout notice as a lazily created singleton.
 * showLoginDialog builds the dialog from a shared layout and posts the typed account and password.
 * On success it stores the returned token and details through ShareManager before telling the
 * game's LoginListener. LogoutForUserCenter forwards a logout to the LogoutListener set earlier.
 * The dialog field holds the open dialog, and dismissLoginDialog closes and clears it.
 */
package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinor.sdk.floatBall.util.ResourceUtil;
import com.norvinor.sdk.http.HttpManager2;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.model.Constant;

import org.json.JSONObject;

import java.util.Map;

/**
 * The login dialog and the logout notice.
 */
public class LoginPresenter {

	private static LoginPresenter instance;

	/**
	 * Null until the game calls setLogoutListener.
	 */
	private LogoutListener logoutListener;
	/**
	 * The login dialog on screen, or null; it is set back to null whenever it is dismissed.
	 */
	private AlertDialog dialog;

	public static synchronized LoginPresenter getInstance() {
		if (instance == null) {
			instance = new LoginPresenter();
		}
		return instance;
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	/**
	 * The user is logged out (from the user centre, or the server no longer knows the token):
	 * the game's logout listener is told.
	 */
	public void LogoutForUserCenter() {
		// Without a listener the logout is silent; nothing is kept to report later.
		if (logoutListener != null) {
			logoutListener.Success(0, "logout");
		}
	}

	public void dismissLoginDialog() {
		// isShowing skips a dialog that is already closed, and clearing the field afterwards makes
		// a second call do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Account and password on aiwu_sdk_dialog_content, posted as Action Login. On Code 0 the
	 * answer's Token becomes the stored user id (with TokenTemp, the child account and the
	 * real-name flag) and the listener gets the whole answer; the dialog stays open after a refusal.
	 */
	public void showLoginDialog(final Activity activity, final LoginListener listener) {
		// Any dialog from an earlier call is closed first, so only one login dialog is on screen
		// and the field does not lose track of an open one.
		dismissLoginDialog();
		View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "aiwu_sdk_dialog_content"), null);
		final EditText account = (EditText) view.findViewById(ResourceUtil.getId(activity, "first_editview"));
		final EditText password = (EditText) view.findViewById(ResourceUtil.getId(activity, "second_editview"));
		((TextView) view.findViewById(ResourceUtil.getId(activity, "dialog_title"))).setText("账号登录");
		// The shared layout's tip and its third field are hidden, leaving only the account and
		// password fields.
		view.findViewById(ResourceUtil.getId(activity, "noticeTip")).setVisibility(View.GONE);
		view.findViewById(ResourceUtil.getId(activity, "third_area")).setVisibility(View.GONE);
		account.setHint("账号");
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The last account is prefilled only once a successful login has set the remember flag;
		// the password never is.
		if (ShareManager.getNeedRemeber(activity)) {
			account.setText(ShareManager.getUserName(activity));
		}
		TextView check = (TextView) view.findViewById(ResourceUtil.getId(activity, "btn_check"));
		check.setText("登录");
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed but the password is sent exactly as typed, so spaces in
				// it count.
				final String name = account.getText().toString().trim();
				String pwd = password.getText().toString();
				if (NormalUtil.isEmpty(name) || NormalUtil.isEmpty(pwd)) {
					NormalUtil.showToast(activity, "请输入账号和密码");
					return;
				}
				Map<String, String> params = NormalUtil.newParams(activity, "Login");
				params.put("Account", name);
				params.put("Password", pwd);
				HttpManager2.getInstance().request(Constant.HomeUrl + "Post.aspx", params, new AnswerLister(activity) {
					@Override
					protected void onOk(JSONObject json, String body) {
						String token = json.optString("Token");
						// A Code 0 answer without a Token goes through onCode like a refusal, so
						// the listener gets Failure and the dialog stays open.
						if (NormalUtil.isEmpty(token)) {
							onCode(-1, "登录失败");
							return;
						}
						ShareManager.setUserId(activity, token);
						ShareManager.setTokenTemp(activity, json.optString("TokenTemp"));
						// If the answer has no Account, the typed name is stored instead.
						ShareManager.setUserName(activity, json.optString("Account", name));
						ShareManager.setNeedRemeber(activity, true);
						ShareManager.setUserChildAccountId(activity, json.optString("AccountId"));
						ShareManager.setUserChildAccountName(activity, json.optString("AccountName"));
						ShareManager.setNoticeIsRealName(activity, json.optBoolean("IsRealName"));
						// The dialog is closed and the field cleared before the listener runs.
						dismissLoginDialog();
						// Success always receives 200 as its code, not the answer's Code, together
						// with the raw body.
						listener.Success(200, body);
					}

					@Override
					protected void onCode(int code, String message) {
						// This replaces AnswerLister's default, so a Code 110 does not log out
						// here. The message is shown, the listener gets Failure, and the dialog
						// stays open for another try.
						NormalUtil.showToast(activity, message);
						listener.Failure(message);
					}

					@Override
					protected void onFail(String reason) {
						// super shows the network-error toast; the listener then gets the reason
						// wrapped in an Exception.
						super.onFail(reason);
						listener.Error(new Exception(reason));
					}
				});
			}
		});
		view.findViewById(ResourceUtil.getId(activity, "btn_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissLoginDialog();
				// Cancel closes the dialog first, then reports a Failure with a fixed message.
				listener.Failure("取消登录");
			}
		});
		dialog = NormalUtil.showViewDialog(activity, view, false);
		// Outside touches were already turned off by showViewDialog's false; this also stops the
		// back key from closing the dialog.
		dialog.setCancelable(false);
	}
}
