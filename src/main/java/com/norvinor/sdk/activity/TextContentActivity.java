/*
 * Shows one of two fixed texts chosen by an int intent extra, taking its title and body from
 * string resources looked up by name, with a back button that closes the screen.
 */
package com.norvinor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvinor.sdk.floatBall.util.ResourceUtil;

/**
 * Shows a fixed text: extra_texttype 0 the anti-addiction rules, 1 the parental-control notice.
 */
public class TextContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "aiwu_sdk_text_content"));
		// Only 1 picks the parental-control prefix; any other value, a missing extra included,
		// picks the anti-addiction one. The prefix plus "_title" and "_text" names the two string
		// resources.
		String name = getIntent().getIntExtra("extra_texttype", 0) == 1 ? "aiwu_parental_control" : "aiwu_anti_addict";
		((TextView) findViewById(ResourceUtil.getId(this, "content_title"))).setText(ResourceUtil.getStringId(this, name + "_title"));
		((TextView) findViewById(ResourceUtil.getId(this, "content_text"))).setText(ResourceUtil.getStringId(this, name + "_text"));
		findViewById(ResourceUtil.getId(this, "btn_back")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
