/*
 * Builds the user-centre edit dialogs on a lazily created singleton that holds at most one open
 * dialog. Each show method inflates a layout through showFields or showMobile. These call show,
 * which wires cancel, closes any earlier dialog and displays the new one. onCheck then binds that
 * dialog's confirm button to a Check that validates the input. Valid input goes to post, which
 * sends it and, on Code 0, closes the dialog it captured and runs the follow-up that tells the
 * UserCenterLister. onCheck must run after show, since it finds the button through the dialog
 * field.
 */
package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinor.sdk.floatBall.util.ResourceUtil;
import com.norvinor.sdk.http.HttpManager2;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.model.Constant;

import org.json.JSONObject;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The user centre's edit dialogs. Each posts its edit to the server; on success it shows
 * "修改成功", closes and tells the UserCenterLister what changed.
 */
public class UserCenterPresenter {

	/**
	 * FIELDS and AREAS line up by index: the i-th field sits in the i-th area, so hiding AREAS[i]
	 * hides an unused FIELDS[i].
	 */
	private static final String[] FIELDS = {"first_editview", "second_editview", "third_editview"};
	private static final String[] AREAS = {"first_area", "second_area", "third_area"};
	/**
	 * Text input with masking, set on all three fields of the password dialog.
	 */
	private static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

	private static UserCenterPresenter instance;

	/**
	 * The dialog on screen, or null. show replaces it and dismiss clears it, so opening a new
	 * dialog closes the previous one.
	 */
	private AlertDialog dialog;

	/**
	 * The first call creates the instance; every later call returns the same one.
	 */
	public static synchronized UserCenterPresenter getInstance(Context context) {
		if (instance == null) {
			instance = new UserCenterPresenter();
		}
		return instance;
	}

	/** Name and 18-character ID card; cancelable lets a touch outside close it. */
	public void showRealNameDialog(final Activity activity, final UserCenterLister lister, boolean cancelable) {
		// Two hints mean two fields, so the third area is hidden; cancelable is handed on as
		// whether an outside touch closes the dialog.
		final EditText[] f = showFields(activity, "实名认证", "根据国家规定，游戏用户需使用有效身份证件进行实名认证", cancelable, "真实姓名", "身份证号");
		onCheck(activity, new Check() {
			public void run() {
				String name = text(f[0]), idCard = text(f[1]);
				// Empty fields are refused first. Then the ID must be 17 digits followed by a
				// digit or an X of either case, 18 characters in all, so fifteen digits or a
				// letter in the middle are refused before anything is sent.
				if (NormalUtil.isEmpty(name) || NormalUtil.isEmpty(idCard)) {
					NormalUtil.showToast(activity, "请填写姓名和身份证号");
				} else if (!Pattern.matches("\\d{17}[\\dXx]", idCard)) {
					NormalUtil.showToast(activity, "身份证号格式不正确");
				} else {
					Map<String, String> p = NormalUtil.newParams(activity, "RealName");
					p.put("FullName", name);
					p.put("IdCard", idCard);
					post(activity, p, new Runnable() {
						public void run() {
							lister.RefreshRealName();
						}
					});
				}
			}
		});
	}

	public void showBindMobileDialog(final Activity activity, final UserCenterLister lister) {
		// A null bound number keeps the number field visible, so the user types the number to
		// bind.
		View view = showMobile(activity, "绑定手机", "绑定手机后可用于找回密码", null);
		final EditText mobile = (EditText) find(activity, view, "mobile_editview");
		final EditText vcode = (EditText) find(activity, view, "vcode_editview");
		onCheck(activity, new Check() {
			public void run() {
				// The trimmed number is held final, so the follow-up reports the same value that
				// was sent.
				final String phone = text(mobile);
				Map<String, String> p = NormalUtil.newParams(activity, "BindMobile");
				p.put("PhoneNumber", phone);
				p.put("VCode", text(vcode));
				post(activity, p, new Runnable() {
					public void run() {
						lister.RefreshBindMobile(phone);
					}
				});
			}
		});
	}

	public void showUnBindingMobileDialog(final Activity activity, final String mobile, final UserCenterLister lister) {
		// Passing the bound number hides the number field and makes the send-code button use that
		// number.
		View view = showMobile(activity, "解绑手机", "当前绑定手机：" + mobile, mobile);
		final EditText vcode = (EditText) find(activity, view, "vcode_editview");
		onCheck(activity, new Check() {
			public void run() {
				Map<String, String> p = NormalUtil.newParams(activity, "UnBindMobile");
				p.put("PhoneNumber", mobile);
				p.put("VCode", text(vcode));
				post(activity, p, new Runnable() {
					public void run() {
						// On success the lister gets an empty string as the new number.
						lister.RefreshBindMobile("");
					}
				});
			}
		});
	}

	public void showChangePasswordDialog(final Activity activity) {
		// A null tip hides the notice line, and three hints use all three fields.
		final EditText[] f = showFields(activity, "修改密码", null, true, "原密码", "新密码", "确认新密码");
		// Every field is masked, the old password included.
		for (EditText e : f) {
			e.setInputType(PASSWORD);
		}
		onCheck(activity, new Check() {
			public void run() {
				// Old and new passwords must be filled, and the new one must equal its repeat,
				// e.g. "abc" and "abd" are refused. Only the old and new values are sent.
				if (NormalUtil.isEmpty(text(f[0])) || NormalUtil.isEmpty(text(f[1]))) {
					NormalUtil.showToast(activity, "请填写原密码和新密码");
				} else if (!text(f[1]).equals(text(f[2]))) {
					NormalUtil.showToast(activity, "两次输入的新密码不一致");
				} else {
					Map<String, String> p = NormalUtil.newParams(activity, "EditPassword");
					p.put("OldPassword", text(f[0]));
					p.put("NewPassword", text(f[1]));
					// done is null, so on success post only toasts and closes the dialog.
					post(activity, p, null);
				}
			}
		});
	}

	public void showChangeAccountDialog(final Activity activity, final String account, final UserCenterLister lister) {
		final EditText[] f = showFields(activity, "修改用户名", "当前用户名：" + account, true, "新用户名");
		onCheck(activity, new Check() {
			public void run() {
				final String name = text(f[0]);
				// changed refuses an empty name or one equal to the current account, each with its
				// own toast, before any request.
				if (changed(activity, name, account, "请填写新用户名", "用户名未修改")) {
					Map<String, String> p = NormalUtil.newParams(activity, "EditAccount");
					p.put("NewAccount", name);
					post(activity, p, new Runnable() {
						public void run() {
							lister.RefreshUserAccount(name);
						}
					});
				}
			}
		});
	}

	public void showChangeNickNameDialog(final Activity activity, final String nickname, final UserCenterLister lister) {
		final EditText[] f = showFields(activity, "修改昵称", null, true, "新昵称");
		// The current nickname is prefilled, so confirming without an edit is caught by changed as
		// unchanged.
		f[0].setText(nickname);
		onCheck(activity, new Check() {
			public void run() {
				final String name = text(f[0]);
				if (changed(activity, name, nickname, "请填写昵称", "昵称未修改")) {
					Map<String, String> p = NormalUtil.newParams(activity, "EditNickName");
					p.put("NickName", name);
					post(activity, p, new Runnable() {
						public void run() {
							lister.RefreshNickName(name);
						}
					});
				}
			}
		});
	}

	/**
	 * The confirm button's action, run on each click.
	 */
	private interface Check {
		void run();
	}

	private static String text(EditText e) {
		// Input is trimmed, so "  ab " is compared and sent as "ab".
		return e.getText().toString().trim();
	}

	private static View find(Context c, View view, String id) {
		return view.findViewById(ResourceUtil.getId(c, id));
	}

	/** Refuses an empty or unchanged value with a toast. */
	private static boolean changed(Context c, String value, String old, String emptyTip, String sameTip) {
		if (NormalUtil.isEmpty(value)) {
			NormalUtil.showToast(c, emptyTip);
			return false;
		}
		// The comparison is exact and case-sensitive: "Tom" after "tom" counts as changed.
		if (value.equals(old)) {
			NormalUtil.showToast(c, sameTip);
			return false;
		}
		return true;
	}

	/** aiwu_sdk_dialog_content with one field per hint; the other areas and an absent tip hidden. */
	private EditText[] showFields(Activity activity, String title, String tip, boolean cancelable, String... hints) {
		View view = inflate(activity, "aiwu_sdk_dialog_content", title, tip);
		EditText[] fields = new EditText[hints.length];
		// The loop covers the three layout fields, fills one per hint and hides each area past the
		// last hint. With one hint, FIELDS[0] gets it and areas 1 and 2 are hidden.
		for (int i = 0; i < FIELDS.length; i++) {
			if (i < hints.length) {
				fields[i] = (EditText) find(activity, view, FIELDS[i]);
				fields[i].setHint(hints[i]);
			} else {
				find(activity, view, AREAS[i]).setVisibility(View.GONE);
			}
		}
		// show runs before returning, because the caller's onCheck looks up the button in the
		// dialog it creates.
		show(activity, view, cancelable);
		return fields;
	}

	/** aiwu_sdk_bind_mobile; with a bound mobile its number field is hidden and the code goes to it. */
	private View showMobile(final Activity activity, String title, String tip, final String bound) {
		final View view = inflate(activity, "aiwu_sdk_bind_mobile", title, tip);
		if (bound != null) {
			find(activity, view, "mobile_bind_area").setVisibility(View.GONE);
		}
		find(activity, view, "btn_getcode").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> p = NormalUtil.newParams(activity, "SendCode");
				// The number is read at click time, so whatever is typed when the code is asked
				// for is sent; with a bound number the field is not read.
				p.put("PhoneNumber", bound != null ? bound : text((EditText) find(activity, view, "mobile_editview")));
				// A successful send only toasts; other answers take AnswerLister's defaults,
				// including the logout on Code 110.
				HttpManager2.getInstance().request(Constant.HomeUrl + "Post.aspx", p, new AnswerLister(activity) {
					protected void onOk(JSONObject json, String body) {
						NormalUtil.showToast(activity, "验证码已发送");
					}
				});
			}
		});
		// The mobile dialogs always close on an outside touch.
		show(activity, view, true);
		return view;
	}

	private View inflate(Activity activity, String layout, String title, String tip) {
		View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, layout), null);
		((TextView) find(activity, view, "dialog_title")).setText(title);
		TextView noticeTip = (TextView) find(activity, view, "noticeTip");
		// Only null hides the notice line; an empty tip still shows it, blank.
		if (tip == null) {
			noticeTip.setVisibility(View.GONE);
		} else {
			noticeTip.setText(tip);
		}
		return view;
	}

	private void show(Activity activity, View view, boolean cancelable) {
		// Cancel calls dismiss, which closes whatever dialog the field holds at click time.
		find(activity, view, "btn_cancel").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// The previous dialog is closed before the new one takes its place in the field, so it is
		// not left open without a reference.
		dismiss();
		dialog = NormalUtil.showViewDialog(activity, view, cancelable);
	}

	private void onCheck(Activity activity, final Check check) {
		// The button is found on the dialog's window, which showViewDialog gave the view as its
		// content. Called before show, dialog would be null or the previous dialog.
		dialog.findViewById(ResourceUtil.getId(activity, "btn_check")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				check.run();
			}
		});
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/** Posts an edit; on Code 0 shows "修改成功", closes the dialog and runs done. */
	private void post(final Activity activity, Map<String, String> params, final Runnable done) {
		// The dialog is captured now, so a Code 0 answer closes this dialog even if another has
		// replaced it in the field. The field is not cleared here, and dismiss's isShowing check
		// copes with that.
		final AlertDialog shown = dialog;
		// Only Code 0 runs onOk; refusals and failures leave the dialog open with AnswerLister's
		// toast.
		HttpManager2.getInstance().request(Constant.HomeUrl + "Post.aspx", params, new AnswerLister(activity) {
			protected void onOk(JSONObject json, String body) {
				NormalUtil.showToast(activity, "修改成功");
				shown.dismiss();
				if (done != null) {
					done.run();
				}
			}
		});
	}
}
