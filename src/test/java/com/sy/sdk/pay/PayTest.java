/*
 * Robolectric tests of the game activity SDKpixel buying an item through the SY plug-in against a
 * local SyServer, from the payment-method dialog to the pay web page and the result message the
 * game receives. Each test starts a fresh server, points the SDK's URL map at it, and clears the
 * Unity message list. logIn then registers and logs in the one test account. Tests drive widgets
 * found by resource name and assert on toasts, on the messages in UnityPlayer.sent, and on the
 * server's record of the last order (its id and pay type). Every wait goes through waitFor, which
 * gives up after 1500 ms.
 */
package com.sy.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norvera.pokemon.SDKpixel;
import com.sy.sdk.SYSdk;
import com.sy.sdk.SdkTestSupport;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.biz.JavaScriptCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.HttpUtl;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.sy.SyServer;

/** SDKpixel.purchase with the SY plug-in: the method dialog, the pay page and the answers the game hears. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * One account for every test: registered and logged in by logIn, and the owner of the
	 * platform-coin balance that coins sets.
	 */
	private static final String USER = "payer01", PWD = "secret1";
	/**
	 * A static list shared by all tests; setUp clears it so that last() and the PURCHASE filters
	 * see only this test's messages.
	 */
	private final List<String> sent = UnityPlayer.sent;
	private SyServer server;
	private ActivityController<SDKpixel> controller;
	private SDKpixel game;

	@Before
	public void setUp() throws Exception {
		server = SyServer.start(0);
		// Same app id and key that logIn passes to registerByUsername, so the registration is
		// accepted.
		server.addApp("1001", "sy185key");
		HttpUrls.setGetUrlMap(server.urlMapAddress());
		sent.clear();
	}

	@After
	public void tearDown() {
		// Null when the test never logged in (payBeforeInitFailsWithWaitForInit), so there is no
		// activity or SDK dialog to tear down.
		if (game != null) {
			SYSdk.getInstance().onDestroy(game);
			// the SDK keeps its dialogs: this takes them off the finished game
			controller.destroy();
		}
		// Clears the SDK's init state so the next test starts from an uninitialised SDK.
		BTSDKConstants.destroy();
		server.stop();
	}

	@Test
	public void payBeforeInitFailsWithWaitForInit() {
		// Drops any init state left by an earlier test, so pay sees an SDK that has not been
		// initialised.
		BTSDKConstants.destroy();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] reason = new String[1];
		// The reason is asserted right after pay returns, with no wait, so onPayFail must be
		// called before pay returns.
		SYSdk.getInstance().pay(activity, new PayParams(), new PayCallback() {
			public void onPaySuccess() {
			}

			public void onPayFail(String why) {
				reason[0] = why;
			}

			public void onPayCancle() {
			}
		});
		assertEquals("请等待初始化成功", reason[0]);
	}

	@Test
	public void eachMethodOrdersWithItsPayTypeAndClosingThePageCancels() throws Exception {
		logIn();
		// radio, the page's pay button text, the button, its pay type
		String[][] buttons = { { "id_payment_method_alipay", "支付宝支付", "id_alipay_wechat_pay", "2" },
				{ "id_payment_method_alipay", "支付宝支付", "id_alipay_wechat_qr", "1" },
				{ "id_payment_method_wecat", "微信支付", "id_alipay_wechat_pay", "4" },
				{ "id_payment_method_wecat", "微信支付", "id_alipay_wechat_qr", "3" },
				{ "id_payment_method_qq", "财付通支付", "id_alipay_wechat_pay", "6" } };
		// Each row is a fresh purchase of 6; the pay page is then closed. Example: the Alipay
		// radio with id_alipay_wechat_qr must create an order with pay type 1 on the server.
		for (String[] b : buttons) {
			DialogFragment method = purchase("6");
			ViewPager pager = widget(method.getView(), "id_payment_method_viewpager");
			assertEquals(5, pager.getAdapter().getCount());
			choose(method, b[0]);
			// b[2] is looked up inside the pay button's parent, so the QR button is taken from the
			// same pager page as the matching pay button.
			widget((View) payButton(pager, b[1]).getParent(), b[2]).performClick();
			DialogFragment page = waitShown("PayWeb");
			// payType returns an int, so it is turned into a string to compare with the table
			// entry.
			assertEquals(b[3], String.valueOf(payType()));
			widget(page.getView(), "id_pay_web_close").performClick();
			// Waits for any PURCHASE message, then requires it to be exactly a cancel with an
			// empty payload.
			waitFor(() -> last().startsWith("PURCHASE"));
			assertEquals("PURCHASE_CANCEL|", last());
			// Without this, last() in the next row could still return this row's cancel before the
			// new one arrives.
			sent.clear();
		}
	}

	@Test
	public void unpaidOrderPolledFromThePageFails() throws Exception {
		logIn();
		DialogFragment page = alipayPage();
		// Once the pay page shows, the method dialog's fragment is gone, not only hidden.
		assertNull(game.getFragmentManager().findFragmentByTag("PaymentMethodDialog"));
		WebView web = widget(page.getView(), "id_pay_web_webview");
		assertEquals("http://127.0.0.1:" + server.getPort() + "/sy/pay?orderid=" + server.lastOrderId(),
				shadowOf(web).getLastLoadedUrl());
		((JavaScriptCallback) shadowOf(web).getJavascriptInterface("JavaScriptCallback")).startRequest();
		waitFor(() -> last().startsWith("PURCHASE"));
		assertEquals("PURCHASE_FAILED|", last());
		assertFalse(page.getDialog() != null && page.getDialog().isShowing());
	}

	@Test
	public void closingThePageWhileTheOrderIsPendingCancelsOnce() throws Exception {
		logIn();
		DialogFragment page = alipayPage();
		// Gives the order state 1 on the server before polling starts.
		SdkTestSupport.setPayState(server, server.lastOrderId(), 1);
		WebView web = widget(page.getView(), "id_pay_web_webview");
		((JavaScriptCallback) shadowOf(web).getJavascriptInterface("JavaScriptCallback")).startRequest();
		// The poll has answered once at least 500 ms have passed and the SDK's HTTP client has no
		// call still running.
		long started = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() - started > 500
				&& HttpUtl.getClient(game).dispatcher().runningCallsCount() == 0);
		SdkTestSupport.idle(); // the pending answer has come
		widget(page.getView(), "id_pay_web_close").performClick();
		waitFor(() -> last().startsWith("PURCHASE"));
		// Moving the main looper three minutes ahead runs any delayed poll that is still queued;
		// only the single cancel may appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3)); // past the polling's time limit
		assertEquals(List.of("PURCHASE_CANCEL|"),
				sent.stream().filter(m -> m.startsWith("PURCHASE")).collect(Collectors.toList()));
	}

	@Test
	public void cardNeedsNumberPasswordAndFaceValueAndCdmaHasSevenValues() throws Exception {
		logIn();
		DialogFragment method = purchase("30");
		choose(method, "id_payment_method_phone");
		View card = method.getView();
		View now = widget(card, "id_rechargeable_card_recharge_now");
		// With no card number entered, the first click only shows the account prompt.
		now.performClick();
		assertEquals("请输入充值卡账号", ShadowToast.getTextOfLatestToast());
		((EditText) widget(card, "id_rechargeable_card_cardNum")).setText("1234567890");
		// Clicks are spaced more than a second apart; each assertion expects a new toast from the
		// click that follows.
		Thread.sleep(1100);
		now.performClick();
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		((EditText) widget(card, "id_rechargeable_card_cardPwd")).setText("9876543210");
		Thread.sleep(1100);
		now.performClick();
		// Number and password are set but no face value is chosen, so the check against the price
		// of 30 fails.
		assertEquals("充值卡面额不能小于充值金额", ShadowToast.getTextOfLatestToast());

		GridView values = widget(card, "id_rechargeable_card_gridView");
		// The value grid lists 8 face values by default and 7 once the CDMA card type is chosen.
		assertEquals(8, values.getAdapter().getCount());
		widget(card, "id_rechargeable_card_type_CDMA").performClick();
		assertEquals(7, values.getAdapter().getCount());
	}

	@Test
	public void platformCoinNeedsTenCoinsAYuan() throws Exception {
		logIn();
		// At 10 coins per yuan an item of 6 needs 60 coins, so 59 is one short and 60 is enough.
		coins(59);
		game.purchase("o1,1,S1,r1,5,Role,10,100,0,party,6,coin,p1,Gem,desc");
		// Spins until the purchase's order request has finished on the SDK's HTTP client.
		while (HttpUtl.getClient(game).dispatcher().runningCallsCount() > 0) { // the order is ready
			Thread.sleep(5);
		}
		synchronized (server) { // closed before the balance answers
			widget(waitShown("PaymentMethodDialog").getView(), "id_payment_method_close").performClick();
		}
		DialogFragment method = purchase("6");
		choose(method, "id_payment_method_lucky_coin");
		TextView pay = widget(method.getView(), "id_lucky_coin_pay");
		// The balance arrives asynchronously; the button text is checked only after it shows 59.
		waitFor(() -> BTSDKConstants.getPlatformCoin() == 59);
		assertEquals("平台币不足", pay.getText().toString());
		// An insufficient balance also makes the button unclickable, not only relabels it.
		assertFalse(pay.isClickable());
		widget(method.getView(), "id_payment_method_close").performClick();

		coins(60);
		method = purchase("6");
		choose(method, "id_payment_method_lucky_coin");
		TextView enough = widget(method.getView(), "id_lucky_coin_pay");
		// The text and the balance update separately, so the wait requires both before clicking.
		waitFor(() -> "平台币支付".equals(enough.getText().toString()) && BTSDKConstants.getPlatformCoin() == 60);
		enough.performClick();
		waitShown("PayWeb");
		// A platform-coin payment creates an order with pay type 10.
		assertEquals(10, payType());
	}

	// ---------- helpers ----------

	private void logIn() {
		controller = Robolectric.buildActivity(SDKpixel.class).setup();
		game = controller.get();
		// setup runs the activity's whole start; SDK init is done once Unity has been sent
		// SDKINIT|sy185.
		waitFor(() -> sent.contains("SDKINIT|sy185"));
		final boolean[] registered = new boolean[1];
		// Each test's server is new, so registering the same user again returns status 1 every
		// time; the wait below needs that.
		HttpManager.registerByUsername(1, game, new RequestCallback() {
			public void onSuccess(int tag, ResultItem item) {
				registered[0] = item.getIntValue("status") == 1;
			}

			public void onError(int tag, String msg) {
			}
		}, USER, PWD, "1001", "1", "sy185key", "imei", "brand", "model", "15");
		waitFor(() -> registered[0]);
		game.login();
		// An earlier test's login is remembered: then the SDK logs in by itself.
		waitFor(() -> last().startsWith("LOGIN_SUCCEED") || shown("Login") != null);
		if (shown("Login") != null) {
			View login = shown("Login").getView();
			((EditText) widget(login, "login_account")).setText(USER);
			((EditText) widget(login, "login_pwd")).setText(PWD);
			widget(login, "login_submit").performClick();
			waitFor(() -> last().startsWith("LOGIN_SUCCEED"));
		}
	}

	/** The game buys an item of this price; the method dialog shows. */
	private DialogFragment purchase(String price) {
		// Comma-separated purchase fields; the price is the 11th field, and all others are fixed.
		game.purchase("o1,1,S1,r1,5,Role,10,100,0,party," + price + ",coin,p1,Gem,desc");
		return waitShown("PaymentMethodDialog");
	}

	/** Buys an item of 6 and opens its Alipay page. */
	private DialogFragment alipayPage() throws InterruptedException {
		DialogFragment method = purchase("6");
		choose(method, "id_payment_method_alipay");
		payButton(widget(method.getView(), "id_payment_method_viewpager"), "支付宝支付").performClick();
		return waitShown("PayWeb");
	}

	/** Picks a method (the group takes one change per 100 ms; a shown dialog starts on the last one). */
	private void choose(DialogFragment method, String radio) throws InterruptedException {
		// More than 100 ms after any earlier change, so the radio group accepts this click.
		Thread.sleep(150);
		widget(method.getView(), radio).performClick();
		// The condition is already true, so only the wait helper's own single pass runs.
		waitFor(() -> true);
	}

	/** Alipay, wechat and tenpay pages share a layout: the shown one whose pay button reads text. */
	private TextView payButton(ViewGroup pager, String text) {
		final TextView[] found = new TextView[1];
		// Retried until a page whose pay button shows the text exists. A non-matching child keeps
		// the earlier match, so the last matching page wins.
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				TextView pay = widget(pager.getChildAt(i), "id_alipay_wechat_pay");
				found[0] = pay != null && text.equals(pay.getText().toString()) ? pay : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	private int payType() {
		return server.payType(server.lastOrderId());
	}

	private void coins(int coins) {
		server.setPlatformMoney(USER, coins);
	}

	private String last() {
		// Empty rather than failing when nothing has been sent, so startsWith checks simply return
		// false.
		return sent.isEmpty() ? "" : sent.get(sent.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T widget(View parent, String id) {
		// Widgets are resolved by resource name. The cast is unchecked, so a wrong type only fails
		// where the caller uses the result.
		return (T) ReflectResource.getInstance(game).getWidgetView(parent, id);
	}

	private DialogFragment shown(String tag) {
		DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
		// A fragment still in the manager after its dialog is dismissed or hidden counts as not
		// shown.
		return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
	}

	private DialogFragment waitShown(String tag) {
		waitFor(() -> shown(tag) != null);
		return shown(tag);
	}

	private static void waitFor(BooleanSupplier condition) {
		SdkTestSupport.waitFor(condition, 1500);
	}
}
