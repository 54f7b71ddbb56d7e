/*
 * Logs in through SYSdk against a local SyServer and walks the user centre's screens, each a
 * DialogFragment found by tag in the activity's fragment manager. logIn resets the SDK statics and
 * starts the server with two init options off. It points HttpUrls at the server, inits the SDK,
 * registers USER straight through HttpManager, then logs in through the Login dialog. tearDown
 * destroys the SDK, the activity and the server, then resets the statics. Tests reach the centre
 * through the floating ball and find widgets by resource name. They keep in step with the HTTP
 * threads through waitFor, answered and queued. Some hold the server's lock so a reply lands only
 * after a screen is left.
 */
package com.sy.sdk.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sy.sdk.SdkTestSupport.idle;
import static com.sy.sdk.SdkTestSupport.isShown;
import static com.sy.sdk.SdkTestSupport.resetStatics;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.SdkTestSupport;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.HttpUtl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.sy.SyServer;

/** The user centre and the screens it leads to, after a login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	/**
	 * APP and KEY are registered with the server and passed to init; USER and PWD are the account
	 * registered in logIn.
	 */
	private static final String APP = "1001", KEY = "sy185key", USER = "centre01", PWD = "secret1";
	private SyServer server;
	private ActivityController<Activity> controller;
	private Activity activity;
	/**
	 * Each successful login callback appends the user name, so its size counts logins.
	 */
	private final List<String> logins = new ArrayList<>();

	@Before
	public void logIn() throws Exception {
		resetStatics();
		server = SyServer.start(0);
		server.addApp(APP, KEY);
		server.setInitOption("bind_mobile_enabled", 0);
		server.setInitOption("name_auth_enabled", 0);
		HttpUrls.setGetUrlMap(server.urlMapAddress());
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// A one-element array lets the anonymous callback set the flag.
		final boolean[] init = new boolean[1];
		SYSdk.getInstance().init(activity, APP, KEY, new InitCallback() {
			public void initSucceed() {
				init[0] = true;
			}

			public void initDefeated(int reason) {
				throw new AssertionError("init " + reason);
			}
		});
		// Init answers from an HTTP thread, so the main looper is run until the callback fires.
		waitFor(() -> init[0]);
		// Registers the account directly; status 1 means success.
		assertEquals(1, answer(cb -> HttpManager.registerByUsername(1, activity, cb, USER, PWD, APP,
				"1", KEY, "imei", "brand", "model", "15")).getIntValue("status"));
		login();
		DialogFragment login = shown("Login");
		((EditText) widget(login, "login_account")).setText(USER);
		((EditText) widget(login, "login_pwd")).setText(PWD);
		widget(login, "login_submit").performClick();
		// Login completes only when the callback has appended USER.
		waitFor(() -> logins.size() == 1);
	}

	@After
	public void tearDown() throws Exception {
		// The SDK is torn down before its activity and the server. Resetting the statics again
		// leaves nothing for the next test.
		SYSdk.getInstance().onDestroy(activity);
		controller.destroy();
		server.stop();
		resetStatics();
	}

	@Test
	public void userCentreShowsAccountAndLeadsToEachScreenAndBack() {
		DialogFragment centre = centre();
		assertEquals("帐号: " + USER, ((TextView) widget(centre, "account_centre_name")).getText().toString());
		// Each row holds the centre button, the tag of the screen it opens, and that screen's back
		// button.
		String[][] screens = { { "account_centre_announcement", "Announcement", "announcement_back" },
				{ "account_centre_recharge", "Recharge", "recharge_back" },
				{ "account_centre_setting", "Setting", "setting_back" },
				{ "account_centre_feedback", "Feedback", "feedback_back" } };
		for (String[] screen : screens) {
			widget(centre, screen[0]).performClick();
			DialogFragment opened = shown(screen[1]);
			// Opening a screen removes the UserCenter fragment, so only one screen shows at a
			// time.
			assertNull(activity.getFragmentManager().findFragmentByTag("UserCenter"));
			// Lets the screen's requests finish before leaving it, so no late answer reaches a
			// later screen.
			answered();
			widget(opened, screen[2]).performClick();
			// Going back brings a UserCenter fragment again, so centre is looked up anew.
			centre = shown("UserCenter");
		}
	}

	@Test
	public void autoLoginSwitchIsSavedAndObeyedByNextLogin() throws Exception {
		DialogFragment setting = setting();
		TextView autoLogin = widget(setting, "setting_auto_login");
		assertTrue(BtWanSharedPreferencesUtl.getInstance().getAutoLogin()); // the login dialog kept it
		Thread.sleep(150);
		autoLogin.performClick();
		assertFalse(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
		Thread.sleep(150);
		autoLogin.performClick();
		assertTrue(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
		back(setting);
		shown("UserCenter");

		// Marking the SDK logged out lets login run again. With auto login still on, it shows
		// Logging and succeeds without the Login dialog.
		BTSDKConstants.setLogin(false);
		login();
		shown("Logging");
		waitFor(() -> logins.size() == 2);
	}

	@Test
	public void changePasswordNeedsTheRightOldOne() throws Exception {
		widget(setting(), "setting_change_pwd").performClick();
		DialogFragment change = shown("ChangePwd");
		// fillIn takes id and value pairs.
		fillIn(change, "change_pwd_old", "wrong1", "change_pwd_new", "newpass1", "change_pwd_again", "newpass1");
		widget(change, "change_pwd_confirm").performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong old password keeps the very same ChangePwd fragment on screen.
		assertTrue(shown("ChangePwd") == change);

		Thread.sleep(150);
		fillIn(change, "change_pwd_old", PWD);
		widget(change, "change_pwd_confirm").performClick();
		waitFor(() -> "密码修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		shown("Setting");
		// A direct login with newpass1 proves that the server changed the password.
		assertEquals(1, answer(cb -> HttpManager.loginByUserNameRequest(0, activity, cb, USER,
				"newpass1", APP, KEY, "1", "imei")).getIntValue("status"));
	}

	@Test
	public void phoneIsBoundWithACodeThenUnboundWithOne() throws Exception {
		String phone = "13800138000";
		widget(setting(), "setting_bind_phone").performClick();
		DialogFragment bind = shown("BindPhone");
		fillIn(bind, "bind_phone_number", phone);
		widget(bind, "bind_phone_next").performClick();
		// The verify screen appears only after the server replies, so the test waits for it.
		DialogFragment verify = waitShown("BindPhoneVerify");
		waitFor(() -> server.lastSmsCode(phone) != null);
		fillIn(verify, "bind_verify_code", server.lastSmsCode(phone));
		widget(verify, "bind_verify_confirm").performClick();
		waitShown("Setting");
		assertEquals(phone, BtWanSharedPreferencesUtl.getInstance().getPhone());

		widget(shown("Setting"), "setting_bind_phone").performClick();
		widget(shown("Phone"), "phone_relieve").performClick();
		DialogFragment relieve = shown("RelieveBind");
		fillIn(relieve, "relieve_bind_phone", phone);
		widget(relieve, "relieve_bind_next").performClick();
		queued();
		synchronized (server) { // back on a tick of the countdown, before the code is sent
			// Holding the lock delays the code's sending. The 1.1 s sleep lets the countdown tick
			// before back is pressed.
			DialogFragment early = shown("RelivePhoneNext");
			Thread.sleep(1100);
			back(early);
		}
		// Releasing the lock lets the held reply arrive after its screen is gone.
		answered();
		widget(shown("Phone"), "phone_relieve").performClick();
		relieve = shown("RelieveBind");
		fillIn(relieve, "relieve_bind_phone", phone);
		widget(relieve, "relieve_bind_next").performClick();
		DialogFragment next = waitShown("RelivePhoneNext");
		waitFor(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// 1 is not the sent code, so the server refuses it and the phone stays bound.
		fillIn(next, "relive_next_code", "1");
		widget(next, "relive_next_confirm").performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(phone, BtWanSharedPreferencesUtl.getInstance().getPhone());

		Thread.sleep(1100);
		fillIn(next, "relive_next_code", server.lastSmsCode(phone));
		widget(next, "relive_next_confirm").performClick();
		waitShown("Setting");
		assertEquals("手机绑定已解除!", ShadowToast.getTextOfLatestToast());
		// Unbinding leaves the stored phone as an empty string.
		assertEquals("", BtWanSharedPreferencesUtl.getInstance().getPhone());
	}

	@Test
	public void nameAuthenticationThenItsDetails() {
		widget(setting(), "setting_authentication").performClick();
		DialogFragment auth = shown("Authentication");
		fillIn(auth, "authentication_name", "张三丰", "authentication_card_id", "11010519491231002X");
		widget(auth, "authentication_confirm").performClick();
		waitShown("Setting");

		widget(shown("Setting"), "setting_authentication").performClick();
		DialogFragment details = shown("AuthenticationDetails");
		assertTrue(((TextView) widget(details, "auth_details_number")).getText().toString()
				.startsWith("证件号:"));
		widget(details, "auth_details_back").performClick();
		shown("Setting");
	}

	@Test
	public void announcementsListOneDetailsAndBack() {
		server.addNotice("维护公告", "今晚维护", "22点到24点停服维护", false);
		server.addNotice("新服开启", "新服", "新服今日开启", false);
		widget(centre(), "account_centre_announcement").performClick();
		DialogFragment list = shown("Announcement");
		ListView listView = widget(list, "announcement_list");
		waitFor(() -> listView.getAdapter().getCount() == 2);
		// Position 1 opens the notice added first, so the list shows the later notice above it.
		listView.performItemClick(null, 1, 1);
		DialogFragment details = shown("AnnouncementDetails");
		waitFor(() -> "维护公告".contentEquals(((TextView) widget(details, "announcement_details_title")).getText()));
		assertEquals("22点到24点停服维护", ((TextView) widget(details, "announcement_details_content")).getText().toString());
		back(details);
		DialogFragment again = shown("Announcement");
		answered();
		back(again);
		shown("UserCenter");
	}

	@Test
	public void listScreensLeftBeforeTheirAnswerIgnoreIt() {
		DialogFragment centre = centre();
		for (String[] screen : new String[][] { { "account_centre_announcement", "Announcement" },
				{ "account_centre_recharge", "Recharge" } }) {
			synchronized (server) { // the list answers once the screen is gone
				widget(centre, screen[0]).performClick();
				back(shown(screen[1]));
			}
			// Once the lock is released, the late list answer arrives and must leave the centre
			// showing.
			answered();
			centre = shown("UserCenter");
		}
	}

	@Test
	public void rechargeRecordsShowTheUsersOrdersAndNoneWhenEmpty() throws Exception {
		widget(centre(), "account_centre_recharge").performClick();
		DialogFragment records = shown("Recharge");
		answered();
		// A new user has no orders, so the empty view shows and the list has no rows.
		assertEquals(View.VISIBLE, widget(records, "recharge_empty").getVisibility());
		assertEquals(0, ((ListView) widget(records, "recharge_list")).getCount());
		back(records);

		String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
		// Creates one order for the user directly; the row below shows it as 6 yuan and unpaid.
		assertEquals(1, answer(cb -> HttpManager.startPay(0, activity, cb, APP, "1", uid, 1, "s1",
				"r1", "role", "p1", "钻石", 1, 6, "", "", "", "", KEY, 0)).getIntValue("status"));
		widget(shown("UserCenter"), "account_centre_recharge").performClick();
		ListView list = widget(shown("Recharge"), "recharge_list");
		waitFor(() -> list.getCount() == 1);
		assertEquals(View.GONE, widget(shown("Recharge"), "recharge_empty").getVisibility());
		// getView builds the first row's text from the order the server returned.
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		assertTrue(row.getText().toString().startsWith("订单号: " + server.lastOrderId() + "  6元  未支付"));
	}

	@Test
	public void feedbackSendsAQuestionOfAType() {
		widget(centre(), "account_centre_feedback").performClick();
		DialogFragment feedback = shown("Feedback");
		Spinner types = widget(feedback, "feedback_type");
		// The four feedback types come from the server, so the test waits for them.
		waitFor(() -> types.getCount() == 4);
		widget(feedback, "feedback_submit").performClick();
		// Empty content is refused at once, with the toast shown before any wait.
		assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
		types.setSelection(1);
		fillIn(feedback, "feedback_content", "充值没有到账");
		widget(feedback, "feedback_submit").performClick();
		waitShown("UserCenter");
		assertEquals("问题已提交,感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gmSendsThePickedPropAndTellsTheGame() {
		// One prop for APP, so the prop list gets exactly one row.
		server.addProp(APP, "p7", "金币x100");
		RoleInfo role = new RoleInfo();
		role.setUserNAME(USER);
		role.setRoleID("r1");
		role.setRoleNAME("勇者");
		role.setServerID(1);
		role.setServerNAME("一服");
		final List<String> sent = new ArrayList<>();
		SYSdk.getInstance().initGM(role, new GMSendPropCallback() {
			public void onSendProp(String propId, String propName) {
				sent.add(propId + " " + propName);
			}
		});
		// initGM has finished when isGMInit turns true.
		waitFor(BTSDKConstants::isGMInit);

		ListView props = widget(shown("PropDialog"), "prop_list");
		waitFor(() -> props.getCount() == 1);
		props.performItemClick(null, 0, 0);
		DialogFragment gm = shown("GMDialog");
		assertEquals("发放道具: 金币x100", ((TextView) widget(gm, "gm_prop_name")).getText().toString());
		widget(gm, "gm_send").performClick();
		waitFor(() -> !sent.isEmpty());
		assertEquals("p7 金币x100", sent.get(0));
	}

	// ---------- helpers ----------

	private void login() {
		SYSdk.getInstance().login(activity, new LoginCallback() {
			public void onSuccess(String userName, String token) {
				logins.add(userName);
			}

			public void onFail(String message) {
				throw new AssertionError(message);
			}
		});
	}

	/** Taps the floating ball the login put over the game. */
	private DialogFragment centre() {
		// The floating ball is a TextView added to the decor view, found by its account label.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			View ball = decor.getChildAt(i);
			if (ball instanceof TextView && "帐号".contentEquals(((TextView) ball).getText())) {
				ball.performClick();
				return shown("UserCenter");
			}
		}
		throw new AssertionError("no floating ball");
	}

	private DialogFragment setting() {
		widget(centre(), "account_centre_setting").performClick();
		return shown("Setting");
	}

	private DialogFragment shown(String tag) {
		return SdkTestSupport.shown(activity, tag);
	}

	private DialogFragment waitShown(String tag) {
		// Keeps running the main thread until the dialog shows, for screens opened only after a
		// reply; shown alone checks once.
		waitFor(() -> isShown((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)));
		return shown(tag);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T widget(DialogFragment f, String id) {
		// Looks the widget up by resource name within the fragment's view.
		return (T) ReflectResource.getInstance(activity).getWidgetView(f.getView(), id);
	}

	private void fillIn(DialogFragment f, String... idValues) {
		for (int i = 0; i < idValues.length; i += 2) {
			((EditText) widget(f, idValues[i])).setText(idValues[i + 1]);
		}
	}

	private void back(DialogFragment f) {
		// Both down and up are sent, since a Dialog acts on back only on key up after tracking the
		// key down.
		f.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		f.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Lets the requests answer. */
	private void answered() {
		// No running calls means every request has answered; idle then runs the callbacks they
		// posted.
		waitFor(() -> HttpUtl.getClient(activity).dispatcher().runningCallsCount() == 0);
		idle();
	}

	/** Waits for the requests' answers, leaving them queued on the main thread. */
	private void queued() throws InterruptedException {
		// Unlike answered, this does not idle, so the answers stay queued on the main looper until
		// the next idle.
		while (HttpUtl.getClient(activity).dispatcher().runningCallsCount() > 0) {
			Thread.sleep(5);
		}
	}

	private static void waitFor(BooleanSupplier condition) {
		// 500 tries with 20 ms sleeps allow about 10 s in all.
		SdkTestSupport.waitFor(condition, 500);
	}

	/**
	 * Sends a raw HttpManager request and waits for its ResultItem; an error fails the test.
	 */
	private ResultItem answer(Consumer<RequestCallback> request) {
		final ResultItem[] result = new ResultItem[1];
		request.accept(new RequestCallback() {
			public void onSuccess(int tag, ResultItem item) {
				result[0] = item;
			}

			public void onError(int tag, String msg) {
				throw new AssertionError(msg);
			}
		});
		waitFor(() -> result[0] != null);
		return result[0];
	}
}
