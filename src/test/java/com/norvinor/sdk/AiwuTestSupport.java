package com.norvinor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.norvinor.sdk.floatBall.util.ResourceUtil;
import com.norvinor.sdk.model.Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.aiwu.AiwuServer;

/** Points the SDK at the stand-in server and waits for answers to reach the main thread. */
class AiwuTestSupport {

	static void useStandIn() throws Exception {
		Constant.HomeUrl = "http://127.0.0.1:" + AiwuServer.start(0) + "/";
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static int id(String name) {
		return ResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
	}

	/** Fills the latest dialog's fields (id, text, id, text, ...) and presses its btn_check. */
	static Dialog fillAndCheck(String... fields) {
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) d.findViewById(id(fields[i]))).setText(fields[i + 1]);
		}
		d.findViewById(id("btn_check")).performClick();
		return d;
	}
}
