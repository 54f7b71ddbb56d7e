/*
 * Robolectric tests that build the SDKpixel activity and call it the way the game does, against a
 * local SyServer whose address is given to HttpUrls. Each message sent to the game lands in
 * UnityPlayer.sent as "EVENT|payload", and the tests assert on those strings, on toasts and on
 * which dialog fragments show. The start() helper registers the app and waits for init. The
 * logIn() helper then adds an account and submits the Login dialog. tearDown destroys game and
 * controller unconditionally, so every test must build the activity.
 */
package com.norvera.pokemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.SdkTestSupport;
import com.sy.sdk.biz.JavaScriptCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.sy.SyServer;

/** SDKpixel as Unity calls it, through the channel framework with the SY plug-ins, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SDKpixelTest {
	/**
	 * Used both to register the account and to fill in the login dialog, so the two must match.
	 */
	private static final String USER = "player01", PWD = "secret1";
	/**
	 * The same static list that UnityPlayer appends to; it outlives each test, hence the clear
	 * below.
	 */
	private final List<String> sent = UnityPlayer.sent;
	private SyServer server;
	private ActivityController<SDKpixel> controller;
	private SDKpixel game;

	@Before
	public void setUp() throws Exception {
		// a mounted card, which the SDK must not keep its account file on
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = SyServer.start(0);
		// Points the SDK's URL map at this test's server before any activity makes a request.
		HttpUrls.setGetUrlMap(server.urlMapAddress());
		sent.clear();
	}

	@After
	public void tearDown() {
		SYSdk.getInstance().onDestroy(game);
		BTSDKConstants.destroy();
		controller.destroy();
		server.stop();
	}

	@Test
	public void initSendsTheChannel() {
		start();
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedInitOnlyToasts() {
		// Unlike start(), no app is added to the server first, and the test expects the failure
		// toast with nothing sent.
		controller = Robolectric.buildActivity(SDKpixel.class).setup();
		game = controller.get();
		waitFor(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent.isEmpty());
	}

	@Test
	public void loginSendsTokenAndUser() {
		logIn();
		// The token is one or more word characters before the comma, e.g.
		// "LOGIN_SUCCEED|ab12,player01"; last() is passed as the failure message, so the actual
		// string is shown.
		assertTrue(last(), last().matches("LOGIN_SUCCEED\\|\\w+," + USER));
		// the saved account, with its password, stays in the app's own storage
		waitFor(() -> new File(game.getFilesDir(), "185SY/185File").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "185SY/185File").exists());
	}

	@Test
	public void loginWithoutTokenOrAFailedLoginFails() {
		start();
		game.login();
		// Calls the registered callback directly: a user with a null token must still end as
		// LOGIN_FAILED, with a toast.
		CallbackManager.loginCallback.onSuccess(USER, null);
		assertEquals("LOGIN_FAILED|", last());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		sent.clear();
		CallbackManager.loginCallback.onFail("连接超时...");
		// After clearing, the list must hold exactly one failure message, so onFail sends it once.
		assertEquals(Arrays.asList("LOGIN_FAILED|"), sent);
	}

	@Test
	public void switchedAccountAnswersOneLoginThenLogoutGoesBackToTheSdk() {
		logIn();
		// Another user's success while logged in reports SWITCH_ACCOUNT; the next login answers at
		// once with the new token and user.
		CallbackManager.loginCallback.onSuccess("player02", "tok2");
		assertEquals("SWITCH_ACCOUNT|", last());
		game.login();
		assertEquals("LOGIN_SUCCEED|tok2,player02", last());
		game.logout();
		assertEquals("SWITCH_ACCOUNT|", last());
		int count = sent.size();
		game.login();
		waitShown("Login");
		// After logout, login opens the Login dialog and sends nothing, so the message count stays
		// the same.
		assertEquals(count, sent.size());
	}

	@Test
	public void purchaseOfFifteenFieldsIsPaidThroughTheSdk() throws Exception {
		logIn();
		// Fifteen comma-separated fields; the amount shown below, 6.0, can only come from the
		// eleventh field, "6".
		game.purchase("o9,1,S1,r1,5,Role,10,100,0,party,6,coin,p1,Gem,desc");
		DialogFragment method = waitShown("PaymentMethodDialog");
		assertEquals("充值金额:6.0元", ((TextView) widget(method, "id_alipy_wechat_amount")).getText().toString());
		widget(method, "id_alipay_wechat_pay").performClick();
		DialogFragment page = waitShown("PayWeb");
		SdkTestSupport.setPayState(server, server.lastOrderId(), 3); // the stand-in answers unpaid
		WebView web = widget(page, "id_pay_web_webview");
		((JavaScriptCallback) shadowOf(web).getJavascriptInterface("JavaScriptCallback")).startRequest();
		// Waits for any PURCHASE message, so a failure result fails the next assert instead of
		// timing out.
		waitFor(() -> last().startsWith("PURCHASE"));
		assertEquals("PURCHASE_SUCCEED|", last());
	}

	@Test
	public void otherPayCodesFailOrCancel() {
		start();
		sent.clear();
		for (int code : new int[] { 11, 33, 34 }) {
			U8SDK.getInstance().onResult(code, "");
		}
		// Codes 11, 33 and 34 map, in order, to failed, cancel and failed.
		assertEquals(Arrays.asList("PURCHASE_FAILED|", "PURCHASE_CANCEL|", "PURCHASE_FAILED|"), sent);
	}

	@Test
	public void purchaseWithTooFewFieldsThrows() {
		start();
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> game.purchase("o9,1,S1,r1,5"));
		// Only the init message is in the list, so nothing was sent for the rejected purchase.
		assertEquals(1, sent.size());
	}

	@Test
	public void exitAsksThePlayerAndStaysOnPlayMore() {
		start();
		game.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted dismissal before the dialog and activity are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void lifecycleReachesThePluginCallback() {
		start();
		final List<String> calls = new ArrayList<>();
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			public void onStart() { calls.add("start"); }
			public void onResume() { calls.add("resume"); }
			public void onPause() { calls.add("pause"); }
			public void onStop() { calls.add("stop"); }
			public void onNewIntent(Intent intent) { calls.add("newIntent"); }
			public void onRequestPermissionResult(int code, String[] p, int[] r) { calls.add("permission " + code); }
		});
		controller.pause().stop().restart().resume();
		game.onNewIntent(new Intent());
		game.onRequestPermissionsResult(1, new String[] { "p" }, new int[] { 0 });
		// Only calls that reach the plug-in callback are recorded; the list fixes their exact
		// order.
		assertEquals(Arrays.asList("pause", "start", "resume", "newIntent", "permission 1"), calls);
	}

	// ---------- helpers ----------

	private void start() {
		// Registering app 1001 with its key lets init succeed, which the wait below sees as
		// "SDKINIT|sy185".
		server.addApp("1001", "sy185key");
		controller = Robolectric.buildActivity(SDKpixel.class).setup();
		game = controller.get();
		waitFor(() -> sent.contains("SDKINIT|sy185"));
	}

	private void logIn() {
		start();
		// A one-element array, so the anonymous callback can set the flag.
		final boolean[] registered = new boolean[1];
		HttpManager.registerByUsername(1, game, new com.sy.sdk.able.RequestCallback() {
			public void onSuccess(int tag, com.sy.sdk.model.ResultItem item) {
				// Only a status of 1 counts as registered.
				registered[0] = item.getIntValue("status") == 1;
			}

			public void onError(int tag, String msg) {
			}
		}, USER, PWD, "1001", "1", "sy185key", "imei", "brand", "model", "15");
		waitFor(() -> registered[0]);
		game.login();
		DialogFragment login = waitShown("Login");
		((EditText) widget(login, "login_account")).setText(USER);
		((EditText) widget(login, "login_pwd")).setText(PWD);
		widget(login, "login_submit").performClick();
		waitFor(() -> last().startsWith("LOGIN"));
	}

	private String last() {
		// Returns "" when the list is empty, so callers can use startsWith or matches without a
		// null check.
		return sent.isEmpty() ? "" : sent.get(sent.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T widget(DialogFragment f, String id) {
		// Widgets are looked up by their resource name inside the fragment's view.
		return (T) ReflectResource.getInstance(game).getWidgetView(f.getView(), id);
	}

	private DialogFragment waitShown(String tag) {
		waitFor(() -> {
			DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
			// The fragment can exist before its dialog is created or shown, so both are checked.
			return f != null && f.getDialog() != null && f.getDialog().isShowing();
		});
		return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
	}

	private static void waitFor(BooleanSupplier condition) {
		SdkTestSupport.waitFor(condition, 3000);
	}
}
