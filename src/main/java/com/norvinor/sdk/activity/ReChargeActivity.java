/*
 * Lets the user top up the account passed in the intent. The back button closes the screen. The
 * recharge button checks the typed amount, adds Account and Money to the common request fields and
 * posts them to Post.aspx. Only a Code 0 answer reaches onOk, which toasts and closes;
 * AnswerLister's defaults show any other outcome.
 */
package com.norvinor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinor.sdk.floatBall.util.ResourceUtil;
import com.norvinor.sdk.http.HttpManager2;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.AnswerLister;
import com.norvinor.sdk.presenter.NormalUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Top-up for the account in extra_useraccount: the amount is posted as Action Recharge; Code 0
 * (paid) closes the screen, any other answer is shown.
 */
public class ReChargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "aiwu_sdk_recharge"));
		final String account = getIntent().getStringExtra("extra_useraccount");
		((TextView) findViewById(ResourceUtil.getId(this, "recharge_account"))).setText("充值账号：" + account);
		final EditText money = (EditText) findViewById(ResourceUtil.getId(this, "recharge_money"));
		findViewById(ResourceUtil.getId(this, "btn_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(ResourceUtil.getId(this, "btn_recharge")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String amount = money.getText().toString().trim();
				// The amount must be a whole number from 1 to 999999: a first digit 1–9, then up
				// to five more digits. So "0", "05", "1.5" and "1000000" are refused with a toast
				// and nothing is sent.
				if (!amount.matches("[1-9]\\d{0,5}")) {
					NormalUtil.showToast(ReChargeActivity.this, "请输入充值金额");
					return;
				}
				Map<String, String> p = NormalUtil.newParams(ReChargeActivity.this, "Recharge");
				p.put("Account", account);
				// The trimmed, already checked text is sent as typed, e.g. " 50 " goes out as
				// "50".
				p.put("Money", amount);
				HttpManager2.getInstance().request(Constant.HomeUrl + "Post.aspx", p, new AnswerLister(ReChargeActivity.this) {
					protected void onOk(JSONObject json, String body) {
						NormalUtil.showToast(ReChargeActivity.this, "充值成功");
						finish();
					}
				});
			}
		});
	}
}
