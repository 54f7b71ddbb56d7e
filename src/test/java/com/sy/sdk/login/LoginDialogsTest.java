/*
 * Tests the dialogs that SYSdk.init and SYSdk.login show by clicking their widgets in a
 * Robolectric activity while a local SyServer answers. Init shows update and advertisement
 * dialogs; login shows login, logging, registration, one-key trial, password reset, notice,
 * mobile-binding and authentication dialogs. Every test resets statics and registers app 1001,
 * with mobile binding and name authentication off unless the test turns them on. Widgets are found
 * by resource name through ReflectResource and dialogs by fragment tag, and waitFor runs the main
 * looper until answers from the HTTP threads arrive. inits and logins collect callback results so
 * tests can assert on them as whole lists.
 */
package com.sy.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sdk.SdkTestSupport.idle;
import static com.sy.sdk.SdkTestSupport.isShown;
import static com.sy.sdk.SdkTestSupport.resetStatics;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.SdkTestSupport;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.sy.SyServer;

/** Init's dialogs and the login dialogs, driven through SYSdk.init/login as com.u8.sdk.SYSdk calls them. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {
	/**
	 * PHONE is the number used in SMS flows; server.lastSmsCode(PHONE) reads back the code the
	 * server issued for it.
	 */
	private static final String APP = "1001", KEY = "sy185key", PHONE = "13900139000";
	private SyServer server;
	private ActivityController<Activity> controller;
	private Activity activity;
	private final List<Integer> inits = new CopyOnWriteArrayList<>(); // 1: initSucceed
	/**
	 * Holds the user names passed to onSuccess, in order; a failed login throws instead of adding
	 * to this list.
	 */
	private final List<String> logins = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Statics are reset both before and after each test so singleton state and kept dialogs
		// never cross tests.
		resetStatics();
		server = SyServer.start(0);
		server.addApp(APP, KEY);
		// Both options are off here so a login ends without BindMobile or Authentication dialogs;
		// mobileIsBoundWithItsCodeThenNameAuthenticationIsOffered turns them on.
		server.setInitOption("bind_mobile_enabled", 0);
		server.setInitOption("name_auth_enabled", 0);
		HttpUrls.setGetUrlMap(server.urlMapAddress());
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		SYSdk.getInstance().onDestroy(activity);
		controller.destroy();
		server.stop();
		resetStatics();
	}

	@Test
	public void optionalUpdateMayBeDeclinedAndInitGoesOn() {
		// The update is not forced, so a cancel button shows; declining it lets init go on and
		// report success once.
		server.setUpdate("http://127.0.0.1:" + server.getPort() + "/sy/ad.png", false);
		init();
		DialogFragment update = waitShown("Update");
		assertEquals(View.VISIBLE, widget(update, "update_cancel").getVisibility());
		click(update, "update_cancel");
		assertFalse(isShown(update));
		assertEquals(List.of(1), inits);
	}

	@Test
	public void acceptedUpdateDownloadsWithProgressAndInstalls() {
		// A forced update hides the cancel button, and only confirming it starts the download.
		server.setUpdate("http://127.0.0.1:" + server.getPort() + "/sy/ad.png", true); // any file will do
		init();
		DialogFragment update = waitShown("Update");
		assertEquals(View.GONE, widget(update, "update_cancel").getVisibility());
		click(update, "update_confirm");
		DialogFragment updating = shown("Updating");
		waitFor(() -> { // the installer, after the permission requests
			// getNextStartedActivity removes each intent as it returns it, so earlier intents are
			// skipped until the installer intent appears.
			Intent started = shadowOf(activity).getNextStartedActivity();
			return started != null && "application/vnd.android.package-archive".equals(started.getType());
		});
		assertEquals("100%", text(updating, "updating_progress"));
		// Neither success nor failure is reported while the update installs.
		assertTrue(inits.isEmpty());
	}

	@Test
	public void failedDownloadReportsInitDefeated() {
		// This address answers 404, so the download fails.
		server.setUpdate("http://127.0.0.1:" + server.getPort() + "/sy/pay?orderid=none", false); // 404
		init();
		click(waitShown("Update"), "update_confirm");
		waitFor(() -> !inits.isEmpty());
		// The failed download must give reason 53 and the error toast, and the Updating dialog
		// must close.
		assertEquals(List.of(53), inits);
		assertEquals("下载出错", ShadowToast.getTextOfLatestToast());
		assertFalse(isShown((DialogFragment) activity.getFragmentManager().findFragmentByTag("Updating")));
	}

	@Test
	public void cachedAdvertisementShowsUntilItsCloseReportsInitSucceed() {
		// Init finds an advertisement already cached in preferences and shows it.
		server.setAdvertisement(true);
		BtWanSharedPreferencesUtl.initSharedPreferences(activity);
		BtWanSharedPreferencesUtl.getInstance().setCachAdvertisement("http://127.0.0.1:" + server.getPort() + "/sy/ad.png");
		init();
		DialogFragment ad = waitShown("Advertisement");
		// initSucceed is held back until the advertisement is closed.
		assertTrue(inits.isEmpty());
		click(ad, "advertisement_close");
		assertEquals(List.of(1), inits);
	}

	@Test
	public void loginByUserNameThenByPhoneAfterTheCountdown() {
		start();
		register("player01", "secret1");
		String phoneUser = phoneUser("secret2");
		DialogFragment login = login("Login");
		type(login, "login_account", "player01", "login_pwd", "secret1");
		// The time is taken before the click: the Logging dialog must hold at least three seconds
		// before the login completes.
		long clicked = System.currentTimeMillis();
		click(login, "login_submit");
		assertEquals("正在登录账号:player01", text(shown("Logging"), "logging_account"));
		waitFor(() -> logins.contains("player01"));
		assertTrue(System.currentTimeMillis() - clicked >= 3000);

		// After logout, login shows Login again; login_style switches it to phone login, after
		// which the button offers user-name login.
		SYSdk.getInstance().logout(activity, () -> { });
		login = login("Login");
		click(login, "login_style");
		assertEquals("用户名登录", text(login, "login_style"));
		type(login, "login_account", PHONE, "login_pwd", "secret2");
		click(login, "login_submit");
		waitFor(() -> logins.contains(phoneUser));
	}

	@Test
	public void emptyFieldsToastAndAWrongPasswordReturnsToLogin() throws Exception {
		start();
		register("player02", "secret1");
		DialogFragment login = login("Login");
		click(login, "login_submit");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		// Clicks less than a second apart are ignored, so a 1.1-second wait makes the next click
		// count.
		Thread.sleep(1100); // the button takes one click a second
		type(login, "login_account", "player02");
		click(login, "login_submit");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		Thread.sleep(1100);
		type(login, "login_pwd", "wrong1");
		click(login, "login_submit");
		// A wrong password still passes through Logging, then returns to Login with the account
		// kept and no login reported.
		shown("Logging");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("player02", text(shown("Login"), "login_account"));
		assertTrue(logins.isEmpty());
	}

	@Test
	public void savedCredentialsGoStraightToLoggingWhoseLinkSwitchesAccount() {
		start();
		// With a name and password saved, login skips the Login dialog and opens Logging directly;
		// its change link closes Logging and opens Login with the saved name.
		BtWanSharedPreferencesUtl.getInstance().setUserName("player03");
		BtWanSharedPreferencesUtl.getInstance().setPwd("secret1");
		DialogFragment logging = login("Logging");
		click(logging, "logging_change");
		assertEquals("player03", text(shown("Login"), "login_account"));
		assertFalse(isShown(logging));
	}

	@Test
	public void registerByUserNameLogsTheNewAccountInWhichTheLoginDialogShowsAgain() {
		start();
		DialogFragment login = login("Login");
		type(login, "login_account", "zzz");
		click(login, "login_register");
		DialogFragment register = shown("AccountRegister");
		synchronized (server) { // the user goes back before the server answers
			type(register, "account_register_account", "player00", "account_register_pwd", "secret1");
			click(register, "account_register_submit");
			register.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		// After the back press Login is showing again and must open a fresh AccountRegister
		// dialog.
		click(shown("Login"), "login_register");
		register = shown("AccountRegister");
		type(register, "account_register_account", "player01", "account_register_pwd", "secret1");
		click(register, "account_register_submit");
		waitFor(() -> logins.contains("player01"));

		SYSdk.getInstance().logout(activity, () -> { });
		login = login("Login");
		// A successful registration saves the new name and password, which refill the Login dialog
		// on the next login.
		assertEquals("player01", text(login, "login_account"));
		assertEquals("secret1", text(login, "login_pwd"));
	}

	@Test
	public void registerByPhoneRefusesAWrongSmsCode() throws Exception {
		start();
		click(login("Login"), "login_register");
		click(shown("AccountRegister"), "account_register_style");
		DialogFragment register = shown("PhoneRegister");
		type(register, "phone_register_phone", PHONE, "phone_register_pwd", "secret1");
		click(register, "phone_register_get_code");
		// The code request runs on an HTTP thread, so the test waits until the server has issued a
		// code.
		waitFor(() -> server.lastSmsCode(PHONE) != null);
		type(register, "phone_register_code", "x");
		click(register, "phone_register_submit");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(150);
		type(register, "phone_register_code", server.lastSmsCode(PHONE));
		click(register, "phone_register_submit");
		waitFor(() -> logins.size() == 1);
		// Phone registration gives a server-made name starting with "SY" and saves the phone in
		// preferences.
		assertTrue(logins.get(0).startsWith("SY"));
		assertEquals(PHONE, BtWanSharedPreferencesUtl.getInstance().getPhone());
	}

	@Test
	public void oneKeyTrialShowsTheNewAccountAndPlaysIt() {
		start();
		click(login("Login"), "login_one_key");
		DialogFragment trial = shown("OneKeyPlay");
		// The trial dialog fills in its account text once the server answers; substring(3) drops
		// the three-character prefix to leave the name.
		waitFor(() -> text(trial, "one_play_account").startsWith("账号:SY"));
		String name = text(trial, "one_play_account").substring(3);
		click(trial, "one_play_run");
		waitFor(() -> logins.contains(name));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeThenLogsIn() {
		start();
		String name = phoneUser("secret2");
		click(login("Login"), "login_forget_pwd");
		DialogFragment forget = shown("ForgetPwd");
		type(forget, "forget_pwd_phone", PHONE);
		click(forget, "forget_pwd_next");
		DialogFragment next = waitShown("ForgetPwdNext");
		type(next, "forget_pwd_next_code", server.lastSmsCode(PHONE));
		click(next, "forget_pwd_next_confirm");
		SubmitPwdDialog[] submit = new SubmitPwdDialog[1];
		// SubmitPwdDialog is a plain Dialog, not a fragment, so it is found among Robolectric's
		// shown dialogs; the one-element array lets the lambda hand it out.
		waitFor(() -> (submit[0] = (SubmitPwdDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof SubmitPwdDialog && d.isShowing()).findFirst().orElse(null)) != null);
		submit[0].firstPwdEt().setText("newpass1");
		submit[0].againPwdEt().setText("newpass1");
		submit[0].submitTv().performClick();
		waitFor(() -> "密码重置成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The reset password must then work from the Login dialog shown next.
		logInAs(waitShown("Login"), name, "newpass1");
	}

	@Test
	public void noticeIsShownAfterLogin() {
		// The notice added to the server must show after login with its title and content, then
		// close.
		server.addNotice("开服公告", "新服", "新服今日开启", true);
		start();
		register("player04", "secret1");
		logInAs(login("Login"), "player04", "secret1");
		DialogFragment notice = shown("SystemMessageDialog");
		assertEquals("开服公告", text(notice, "system_message_title"));
		assertEquals("新服今日开启", text(notice, "system_message_content"));
		click(notice, "system_message_close");
		assertFalse(isShown(notice));
	}

	@Test
	public void mobileIsBoundWithItsCodeThenNameAuthenticationIsOffered() {
		// With both options on, a login leads first to BindMobile and then, after the code is
		// confirmed, to Authentication.
		server.setInitOption("bind_mobile_enabled", 1);
		server.setInitOption("name_auth_enabled", 1);
		start();
		register("player05", "secret1");
		logInAs(login("Login"), "player05", "secret1");
		DialogFragment bind = shown("BindMobile");
		type(bind, "bind_mobile_phone", PHONE);
		click(bind, "bind_mobile_next");
		DialogFragment verify = waitShown("BindMobileVerify");
		waitFor(() -> server.lastSmsCode(PHONE) != null);
		type(verify, "bind_mobile_verify_code", server.lastSmsCode(PHONE));
		click(verify, "bind_mobile_verify_confirm");
		DialogFragment auth = waitShown("Authentication");
		// Binding has already saved the phone in preferences by the time Authentication shows.
		assertEquals(PHONE, BtWanSharedPreferencesUtl.getInstance().getPhone());
		type(auth, "authentication_name", "张三", "authentication_card_id", "11010519491231002X");
		click(auth, "authentication_confirm");
		waitFor(() -> "实名认证成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(isShown(auth));
	}

	// ---------- helpers ----------

	private void init() {
		// Records 1 for success and the failure reason otherwise.
		SYSdk.getInstance().init(activity, APP, KEY, new InitCallback() {
			public void initSucceed() {
				inits.add(1);
			}

			public void initDefeated(int reason) {
				inits.add(reason);
			}
		});
	}

	private void start() {
		// Waits for a successful init, since every login flow needs one first.
		init();
		waitFor(() -> inits.contains(1));
	}

	private DialogFragment login(String expected) {
		// Starts login and returns the dialog tagged expected, looked up through
		// SdkTestSupport.shown right after the call.
		SYSdk.getInstance().login(activity, new LoginCallback() {
			public void onSuccess(String userName, String token) {
				logins.add(userName);
			}

			public void onFail(String message) {
				throw new AssertionError(message);
			}
		});
		return shown(expected);
	}

	private void logInAs(DialogFragment login, String name, String pwd) {
		type(login, "login_account", name, "login_pwd", pwd);
		click(login, "login_submit");
		waitFor(() -> logins.contains(name));
	}

	private void register(String name, String pwd) {
		// Creates the account directly over HTTP so the test reaches the login dialogs with a user
		// that already exists.
		answer(cb -> HttpManager.registerByUsername(0, activity, cb, name, pwd, APP, "1", KEY, "imei", "b", "m", "os"));
	}

	/** A user registered with PHONE; returns the name the server gave it. */
	private String phoneUser(String pwd) {
		// A code must be requested first so lastSmsCode has one for the registration to send.
		answer(cb -> HttpManager.getCode(0, 1, activity, cb, APP, PHONE, KEY));
		return answer(cb -> HttpManager.registerByPhone(0, activity, cb, server.lastSmsCode(PHONE), PHONE, pwd,
				APP, "1", KEY, "imei", "b", "m", "os")).getItem("data").getString("username");
	}

	private ResultItem answer(Consumer<RequestCallback> request) {
		// A one-element array carries the answer out of the callback; any error fails the test,
		// and the status must be 1.
		ResultItem[] result = new ResultItem[1];
		request.accept(new RequestCallback() {
			public void onSuccess(int tag, ResultItem item) {
				result[0] = item;
			}

			public void onError(int tag, String msg) {
				throw new AssertionError(msg);
			}
		});
		waitFor(() -> result[0] != null);
		assertEquals(1, result[0].getIntValue("status"));
		return result[0];
	}

	private DialogFragment shown(String tag) {
		return SdkTestSupport.shown(activity, tag);
	}

	private DialogFragment waitShown(String tag) {
		// Unlike shown, this polls until a fragment with the tag exists and is showing, for
		// dialogs opened only after a server answer.
		waitFor(() -> isShown((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)));
		return shown(tag);
	}

	private View widget(DialogFragment f, String id) {
		// Looks a widget up by resource name inside the fragment's view, the same way the SDK
		// finds its own widgets.
		return ReflectResource.getInstance(activity).getWidgetView(f.getView(), id);
	}

	private String text(DialogFragment f, String id) {
		return ((TextView) widget(f, id)).getText().toString();
	}

	private void type(DialogFragment f, String... idTexts) {
		// Arguments alternate widget id and text; for example type(f, "a", "x", "b", "y") sets two
		// fields.
		for (int i = 0; i < idTexts.length; i += 2) {
			((EditText) widget(f, idTexts[i])).setText(idTexts[i + 1]);
		}
	}

	private void click(DialogFragment f, String id) {
		// Idling after the click runs work the click handler posted before the test looks at the
		// result.
		widget(f, id).performClick();
		idle();
	}

	/** Runs the main thread until the condition holds (answers come from the HTTP threads). */
	private static void waitFor(BooleanSupplier condition) {
		// Fails after 20 seconds; each turn idles the main looper, then sleeps 20 ms so HTTP
		// threads can post.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
