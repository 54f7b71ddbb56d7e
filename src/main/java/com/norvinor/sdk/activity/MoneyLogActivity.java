/*
 * Lists the user's log entries from the server in a plain list. onCreate reads the int extra to
 * pick the log kind and its title, then posts one request to Get.aspx. A Code 0 answer is turned
 * into one text line per entry. AnswerLister's defaults handle other Codes and network failures,
 * so only the success path fills the list and sets the empty-state text.
 */
package com.norvinor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinor.sdk.floatBall.util.ResourceUtil;
import com.norvinor.sdk.http.HttpManager2;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.AnswerLister;
import com.norvinor.sdk.presenter.NormalUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's log from the server: extra_moneytype 0 the aixin log (Action AixinLog), 1 the money
 * log (Action MoneyLog), one line per entry of the answer's Logs.
 */
public class MoneyLogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "aiwu_sdk_money_log"));
		// Only the value 1 selects the money log; 0, a missing extra or any other number falls
		// back to the other log.
		boolean money = getIntent().getIntExtra("extra_moneytype", 0) == 1;
		((TextView) findViewById(ResourceUtil.getId(this, "content_title"))).setText(money ? "金额明细" : "爱心明细");
		final ListView list = (ListView) findViewById(ResourceUtil.getId(this, "log_list"));
		final TextView empty = (TextView) findViewById(ResourceUtil.getId(this, "log_empty"));
		findViewById(ResourceUtil.getId(this, "btn_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The request runs on HttpManager2's pool, but onOk is called back on the main thread, so
		// list and empty can be touched there directly.
		HttpManager2.getInstance().request(Constant.HomeUrl + "Get.aspx", NormalUtil.newParams(this, money ? "MoneyLog" : "AixinLog"),
				new AnswerLister(this) {
					protected void onOk(JSONObject json, String body) {
						JSONArray logs = json.optJSONArray("Logs");
						List<String> lines = new ArrayList<String>();
						// A missing Logs array leaves lines empty, which shows the empty-state
						// text instead of failing.
						for (int i = 0; logs != null && i < logs.length(); i++) {
							JSONObject log = logs.optJSONObject(i);
							// Each line is Time, Money and Remark joined by two spaces; optString
							// turns a missing field into an empty string, so a partial entry still
							// gives a line.
							lines.add(log.optString("Time") + "  " + log.optString("Money") + "  " + log.optString("Remark"));
						}
						list.setAdapter(new ArrayAdapter<String>(MoneyLogActivity.this, android.R.layout.simple_list_item_1, lines));
						empty.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}
}
