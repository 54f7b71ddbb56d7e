package com.norvinor.sdk.presenter;

import android.content.Context;

import com.norvinor.sdk.httplister.HttpResultLister;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a server answer {"Code":..., "Message":..., ...}: Code 0 goes to onOk; any other Code is
 * shown as its Message, and 110 (the server no longer knows the token) also logs out; no answer,
 * another HTTP status or a body that is not JSON goes to onFail.
 */
public abstract class AnswerLister implements HttpResultLister {

	protected final Context context;

	public AnswerLister(Context context) {
		this.context = context;
	}

	protected abstract void onOk(JSONObject json, String body);

	protected void onCode(int code, String message) {
		NormalUtil.showToast(context, message);
		if (code == 110) {
			LoginPresenter.getInstance().LogoutForUserCenter();
		}
	}

	protected void onFail(String reason) {
		NormalUtil.showToast(context, "网络异常，请稍后再试");
	}

	@Override
	public void Success(int httpstatuscode, String body) {
		if (httpstatuscode != 200) {
			onFail("HTTP " + httpstatuscode);
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			onFail(e.getMessage());
			return;
		}
		int code = json.optInt("Code", -1);
		if (code == 0) {
			onOk(json, body);
		} else {
			onCode(code, json.optString("Message"));
		}
	}

	@Override
	public void Error(Exception ex) {
		onFail(String.valueOf(ex));
	}
}
