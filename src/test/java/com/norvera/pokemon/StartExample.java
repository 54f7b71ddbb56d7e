package com.norvera.pokemon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinor.sdk.activity.UserCenterActivity;
import com.norvinor.sdk.model.Constant;
import com.sy.sdk.model.HttpUrls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.aiwu.AiwuServer;
import standin.sy.SyServer;

/**
 * The start (not a test; surefire's default run leaves it out): the host's part for the game.
 * Starts both stand-in servers, creates SDKpixel as Android would, then calls it as Unity would,
 * one step of -Dstart.input at a time (login, logout, exit, purchase:FIELDS, setData:TYPE:FIELDS,
 * usercenter = Android opening UserCenterActivity by intent), and prints each Unity message, dialog
 * and toast. -Dstart.plugin=sy (default) or aiwu picks the channel plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	private SDKpixel game;
	private int dialogs, toasts;
	private boolean exited;

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SyServer sy = SyServer.start(0);
		sy.addApp("1001", "sy185key");
		HttpUrls.setGetUrlMap(sy.urlMapAddress());
		Constant.HomeUrl = "http://127.0.0.1:" + AiwuServer.start(0) + "/";
		if ("aiwu".equals(System.getProperty("start.plugin"))) {
			System.setProperty("u8.config", "u8_developer_config_aiwu.properties");
		}
		// Android ends the process at System.exit; here that ends the run.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				exited = true;
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			game = Robolectric.buildActivity(SDKpixel.class).setup().get();
			settle();
			for (String step : System.getProperty("start.input", "").trim().split("\\s+")) {
				if (step.isEmpty() || exited) {
					continue;
				}
				System.out.println("> " + step);
				String[] s = step.split(":", 3);
				try {
					switch (s[0]) {
					case "login": game.login(); break;
					case "logout": game.logout(); break;
					case "exit": game.exit(); break;
					case "purchase": game.purchase(s[1]); break;
					case "setData": game.setData(s[2], Integer.parseInt(s[1])); break;
					case "usercenter": // as Android: an activity that finishes in onCreate goes no further
						ActivityController<UserCenterActivity> uc = Robolectric.buildActivity(UserCenterActivity.class, new Intent()).create();
						if (!uc.get().isFinishing()) uc.start().postCreate(null).resume().visible();
						break;
					default: System.out.println("unknown step");
					}
				} catch (RuntimeException e) {
					System.out.println("exception: " + e);
				}
				settle();
			}
		} finally {
			System.setSecurityManager(null);
			System.clearProperty("u8.config");
			sy.stop();
			AiwuServer.stop();
		}
	}

	/** Runs the main thread until nothing new has shown for 4 s (SY's login counts 3 s). */
	private void settle() throws InterruptedException {
		long quiet = System.currentTimeMillis();
		while (!exited && System.currentTimeMillis() - quiet < 4000) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (; dialogs < shown.size(); dialogs++, quiet = System.currentTimeMillis()) {
				System.out.println("dialog: " + describe(shown.get(dialogs)));
			}
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				quiet = System.currentTimeMillis();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(50);
		}
		if (exited) {
			System.out.println("the game ended its process");
		}
	}

	/** The dialog's fragment or class, then the texts it shows. */
	private String describe(Dialog d) {
		String name = d.getClass().getSimpleName();
		for (Fragment f : game.getFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) {
				name = f.getClass().getSimpleName();
			}
		}
		StringBuilder texts = new StringBuilder(name);
		texts(d.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).length() > 0) {
			out.append(" | ").append(((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
