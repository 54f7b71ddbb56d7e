/*
 * Exercises UserCenterActivity against a local AiwuServer. In each test, open creates a fresh
 * account, stores its tokens through ShareManager as if logged in, opens the centre and waits for
 * its info to load. The test then clicks areas, fills dialogs with fillAndCheck, and waits for
 * toasts or changed text. setUp points the SDK at the server and installs a logout listener that
 * only counts calls in logouts, which the expired-token and logout tests assert. Screens that the
 * centre starts are checked from the recorded Intent and, where needed, built as activities from
 * it.
 */
package com.norvinor.sdk;

import static com.norvinor.sdk.AiwuTestSupport.fillAndCheck;
import static com.norvinor.sdk.AiwuTestSupport.id;
import static com.norvinor.sdk.AiwuTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinor.sdk.activity.MoneyLogActivity;
import com.norvinor.sdk.activity.ReChargeActivity;
import com.norvinor.sdk.activity.TextContentActivity;
import com.norvinor.sdk.activity.UserCenterActivity;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.presenter.ShareManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.aiwu.AiwuServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Counted by the logout listener; read only after the main looper has run.
	 */
	private int logouts;
	private String account;
	private UserCenterActivity ui;

	@Before
	public void setUp() throws Exception {
		AiwuTestSupport.useStandIn();
		AiwuSDK.SetLogoutListener(new LogoutListener() {
			public void Success(int statecode, String responseResult) {
				logouts++;
			}

			public void Failure(String error) {
			}

			public void Error(Exception e) {
			}
		});
	}

	/** A new user with 50 aixin, stored as logged in; the centre opened and its info loaded. */
	private void open(String prefix) throws Exception {
		// The modulo keeps the suffix to at most five digits, e.g. bob12345. The prefix decides
		// whether the account row is editable, as showsTheUserInfo and editDialogsUpdateTheScreen
		// check.
		account = prefix + System.nanoTime() % 100000;
		// addUser returns the new user as JSON; storing its tokens lets the activity find a
		// logged-in user without a login screen.
		JSONObject user = new JSONObject(AiwuServer.addUser(account, "pw", 50));
		ShareManager.setUserId(app, user.getString("Token"));
		ShareManager.setTokenTemp(app, user.getString("TokenTemp"));
		ShareManager.setUserChildAccountId(app, user.getString("AccountId"));
		ShareManager.setUserChildAccountName(app, user.getString("AccountName"));
		ui = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// A non-empty account field marks the first info answer.
		waitFor(() -> text("user_Account").length() > 0);
		// onCreate and onResume each load the info: let the second answer land too
		Thread.sleep(200);
		shadowOf(ui.getMainLooper()).idle();
	}

	private static String text(Activity a, String id) {
		return ((TextView) a.findViewById(id(id))).getText().toString();
	}

	private String text(String id) {
		return text(ui, id);
	}

	private void click(String id) {
		// Idling runs whatever the click posted, such as a dialog it shows.
		ui.findViewById(id(id)).performClick();
		shadowOf(ui.getMainLooper()).idle();
	}

	private void waitForToast(String toast) throws InterruptedException {
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Intent started() {
		return shadowOf(ui).getNextStartedActivity();
	}

	@Test
	public void noStoredUserFinishesWithToast() {
		// Only create() runs and no user is stored, so the activity is already finishing with a
		// toast.
		Activity a = Robolectric.buildActivity(UserCenterActivity.class).create().get();
		assertTrue(a.isFinishing());
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheUserInfo() throws Exception {
		open("bob");
		assertEquals(account, text("user_Account"));
		assertEquals(account, text("user_nickname"));
		assertEquals(account + "_1", text("child_accountname"));
		// 50 is the aixin balance given by addUser in open.
		assertEquals("50", text("user_money"));
		assertEquals("未实名", text("user_realname"));
		assertEquals(View.VISIBLE, ui.findViewById(id("user_realname_arrow_right")).getVisibility());
		assertEquals("未绑定手机", text("user_mobile"));
		// only "aw" or phone-number accounts may be renamed
		assertEquals(View.GONE, ui.findViewById(id("user_account_right_arrow")).getVisibility());
	}

	@Test
	public void refreshesTheBalance() throws Exception {
		open("bob");
		((TextView) ui.findViewById(id("user_money"))).setText("");
		// The field was blanked just before, so seeing 50 again shows that the refresh wrote it
		// back.
		click("user_money_area");
		waitForToast("爱心已刷新");
		assertEquals("50", text("user_money"));
	}

	@Test
	public void renamesTheChildAccount() throws Exception {
		open("bob");
		click("user_childAccount_area");
		// Each call fills and checks the latest dialog. The empty name and then the unchanged name
		// are refused by their toasts before a new name succeeds.
		fillAndCheck("first_editview", "");
		waitForToast("请填写小号名称");
		fillAndCheck("first_editview", account + "_1");
		waitForToast("小号名称未修改");
		fillAndCheck("first_editview", "alt");
		waitForToast("修改成功");
		assertEquals("alt", text("child_accountname"));
		assertEquals("alt", ShareManager.getUserChildAccountName(app));

		// With a TokenTemp the server does not accept, the next rename must end in one logout call
		// and a re-login toast.
		ShareManager.setTokenTemp(app, "expired");
		click("user_childAccount_area");
		fillAndCheck("first_editview", "alt2");
		waitFor(() -> logouts == 1);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeWaitsForRealName() throws Exception {
		open("bob");
		click("btn_recharge");
		// Presses check on the latest dialog with nothing filled; the next call fills in the name
		// and ID number.
		fillAndCheck();
		fillAndCheck("first_editview", "张三", "second_editview", "11010119900101123X");
		waitFor(() -> shadowOf(ui).peekNextStartedActivity() != null);
		Intent recharge = started();
		assertEquals(ReChargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(account, recharge.getStringExtra("extra_useraccount"));
		// Once the real name is set, a second recharge click goes straight to ReChargeActivity.
		click("btn_recharge");
		assertEquals(ReChargeActivity.class.getName(), started().getComponent().getClassName());

		Activity top = Robolectric.buildActivity(ReChargeActivity.class, recharge).setup().get();
		((TextView) top.findViewById(id("recharge_money"))).setText("6");
		top.findViewById(id("btn_recharge")).performClick();
		// The server's order stays unpaid, so the activity shows a toast and does not finish.
		waitForToast("订单未支付");
		assertFalse(top.isFinishing());
	}

	@Test
	public void editDialogsUpdateTheScreen() throws Exception {
		// An aw prefix makes the account row editable, unlike the bob accounts.
		open("aw");
		assertEquals(View.VISIBLE, ui.findViewById(id("user_account_right_arrow")).getVisibility());
		click("user_account_area");
		fillAndCheck("first_editview", account + "x");
		waitFor(() -> text("user_Account").equals(account + "x"));
		click("user_nickname_area");
		fillAndCheck("first_editview", "Neo");
		waitFor(() -> text("user_nickname").equals("Neo"));
		click("user_password_area");
		fillAndCheck("first_editview", "pw", "second_editview", "new", "third_editview", "other");
		waitForToast("两次输入的新密码不一致");

		// 10000000 plus a value below 90000000 is always eight digits, so with 138 the number has
		// 11 digits.
		String phone = "138" + (10000000 + System.nanoTime() % 90000000);
		click("user_mobile_area");
		Dialog bind = ShadowDialog.getLatestDialog();
		((TextView) bind.findViewById(id("mobile_editview"))).setText(phone);
		bind.findViewById(id("btn_getcode")).performClick();
		// The code is read back from AiwuServer instead of from a message to the phone.
		waitFor(() -> AiwuServer.sentCode(phone) != null);
		fillAndCheck("vcode_editview", AiwuServer.sentCode(phone));
		waitFor(() -> text("user_mobile").equals(phone));
	}

	@Test
	public void opensTheTextAndLogScreens() throws Exception {
		open("bob");
		click("anti_addict_system_text");
		Activity text = Robolectric.buildActivity(TextContentActivity.class, started()).setup().get();
		assertEquals("防沉迷系统", text(text, "content_title"));
		click("parental_control_text");
		text = Robolectric.buildActivity(TextContentActivity.class, started()).setup().get();
		assertEquals("家长监护", text(text, "content_title"));

		click("user_aixin_detail_area");
		Activity log = Robolectric.buildActivity(MoneyLogActivity.class, started()).setup().get();
		ListView list = (ListView) log.findViewById(id("log_list"));
		// The adapter is set only once the log answer arrives.
		waitFor(() -> list.getAdapter() != null);
		// A new account has a single entry, its account-opening grant.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().contains("开户赠送"));
		click("user_money_detail_area");
		Activity money = Robolectric.buildActivity(MoneyLogActivity.class, started()).setup().get();
		// The money log has no entries, so its empty view shows.
		waitFor(() -> money.findViewById(id("log_empty")).getVisibility() == View.VISIBLE);
	}

	@Test
	public void logoutForgetsTheUser() throws Exception {
		open("bob");
		click("btn_Logout");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(ui.getMainLooper()).idle();
		// An empty user id shows the stored login was cleared.
		assertEquals("", ShareManager.getUserId(app));
		assertEquals(1, logouts);
		assertTrue(ui.isFinishing());
	}
}
