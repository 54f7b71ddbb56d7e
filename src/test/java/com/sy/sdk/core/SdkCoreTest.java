/*
 * Drives the SDK's core flows end to end against a local SyServer. It covers init from the URL
 * map, refused and unknown-app init, logout, GM init, advertisement caching, the dialogs DialogUtl
 * keeps, and the speed level set after login. setUp points HttpUrls at the server and resets the
 * BTSDKConstants flags and UnityPlayer.sent, so each test starts uninitialised and logged out;
 * tearDown calls SYSdk.onDestroy and stops the server. Work finished on HTTP threads is waited for
 * by await, which pumps the Robolectric main looper until a condition holds. Results are read from
 * initResults, from the game messages in UnityPlayer.sent and from shared preferences.
 */
package com.sy.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContextWrapper;
import android.os.Looper;

import com.norvera.pokemon.SDKpixel;
import com.sy.sdk.SYSdk;
import com.sy.sdk.SdkTestSupport;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ImageLoaderUtl;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.sy.SyServer;

/** The com.sy.sdk core jobs, driven the way com.u8.sdk.SYSdk and the game drive them. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
	/**
	 * An app id absent from that config makes init fail at once with -2, as
	 * foreignAppIdHasNoSdkConfigAndGivesMinusTwo shows.
	 */
	private static final String APP_ID = "1001", APP_KEY = "sy185key"; // the assets' u8 config
	private SyServer server;
	/**
	 * The test thread reads this list while callbacks append to it, so a copy-on-write list avoids
	 * concurrent-modification failures.
	 */
	private final List<Integer> initResults = new CopyOnWriteArrayList<>();
	/**
	 * Success is recorded as 1 and failure as its reason, so a list such as [-1] reads as one
	 * refusal.
	 */
	private final InitCallback initCallback = new InitCallback() {
		@Override
		public void initSucceed() {
			initResults.add(1);
		}

		@Override
		public void initDefeated(int reason) {
			initResults.add(reason);
		}
	};

	@Before
	public void setUp() throws Exception {
		// The server starts on port 0 and takes a free one; later code reads the real port back
		// through getPort and urlMapAddress.
		server = SyServer.start(0);
		HttpUrls.setGetUrlMap(server.urlMapAddress());
		// These flags are statics shared by every test in the JVM, so each is reset here;
		// otherwise an earlier test's init, login or GM state would leak in.
		BTSDKConstants.setInit(false);
		BTSDKConstants.setCanInit(true);
		BTSDKConstants.setLogin(false);
		BTSDKConstants.setGMInit(false);
		BTSDKConstants.setLoginIsShow(false);
		// Tests compare this list as a whole, so messages from an earlier test must be cleared
		// first.
		UnityPlayer.sent.clear();
	}

	@After
	public void tearDown() {
		SYSdk.getInstance().onDestroy(null);
		server.stop();
	}

	/**
	 * Polls the condition and fails after 20 seconds, adding the latest toast to the message as a
	 * clue. Each turn runs main-looper tasks due within 20 ms of simulated time, then sleeps 20 ms
	 * of real time so HTTP threads can post their answers.
	 */
	private static void await(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out waiting for " + what + ", last toast: " + ShadowToast.getTextOfLatestToast(),
					System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** The game's activity starts the framework, which inits the SDK; waits for the game to hear it. */
	private SDKpixel startGame() throws Exception {
		// The server must know the app before the activity starts, otherwise its init would be
		// refused with -1.
		server.addApp(APP_ID, APP_KEY);
		SDKpixel game = Robolectric.buildActivity(SDKpixel.class).setup().get();
		// The SDK counts as initialised once the game side has received "SDKINIT|sy185".
		await("init", () -> UnityPlayer.sent.contains("SDKINIT|sy185"));
		return game;
	}

	/** Registers name/pwd on the server through the SDK's own request; returns the user id. */
	private String register(Activity activity, String name, String pwd) throws Exception {
		final List<ResultItem> answer = new CopyOnWriteArrayList<>();
		// Any request error fails the test at once, so only a successful answer can end the wait
		// below.
		RequestCallback callback = new RequestCallback() {
			@Override
			public void onSuccess(int tag, ResultItem result) {
				answer.add(result);
			}

			@Override
			public void onError(int tag, String msg) {
				throw new AssertionError(msg);
			}
		};
		HttpManager.registerByUsername(0, activity, callback, name, pwd, APP_ID, "", APP_KEY, "imei", "b", "m", "os");
		await("registration", () -> !answer.isEmpty());
		// Status 1 marks success; the new user's id is read from data.id.
		assertEquals(1, answer.get(0).getIntValue("status"));
		return answer.get(0).getItem("data").getString("id");
	}

	@Test
	public void initGoesFromUrlMapToInitSucceed() throws Exception {
		startGame();
		// Init also rewrote the SDK's addresses from the URL map, so the init address must begin
		// with this server's host and port.
		assertTrue(BTSDKConstants.isInit());
		// UrlThread pointed every address at the stand-in
		assertTrue(HttpUrls.getDo_init().startsWith("http://127.0.0.1:" + server.getPort() + "/"));
	}

	@Test
	public void refusedInitGivesMinusOneAndBlocksTheNextInit() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// setUp did not add the app, so the server refuses it and the callback receives -1.
		SYSdk.getInstance().init(activity, APP_ID, APP_KEY, initCallback); // app unknown to the server
		await("init answer", () -> !initResults.isEmpty());
		assertEquals(-1, (int) initResults.get(0));

		// Even with the app now registered, the second init must produce no second callback and
		// leave isInit false. The sleep and idle give any stray answer time to arrive before the
		// count is checked.
		server.addApp(APP_ID, APP_KEY);
		SYSdk.getInstance().init(activity, APP_ID, APP_KEY, initCallback);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, initResults.size());
		assertFalse(BTSDKConstants.isInit());
	}

	@Test
	public void foreignAppIdHasNoSdkConfigAndGivesMinusTwo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// "4242" has no entry in the assets config, so -2 is reported synchronously and no looper
		// run is needed.
		SYSdk.getInstance().init(activity, "4242", APP_KEY, initCallback);
		assertEquals(List.of(-2), initResults);
	}

	@Test
	public void logoutClearsStateAndTheFrameworkHearsIt() throws Exception {
		SDKpixel game = startGame();
		// Puts the SDK into a logged-in, auto-login and GM-initialised state, so the test can see
		// logout clear all three.
		BTSDKConstants.setLogin(true);
		BtWanSharedPreferencesUtl.getInstance().setAutoLogin(true);
		BTSDKConstants.setGMInit(true);

		game.logout();
		// idle runs the logout work posted to the main thread before the flags are read.
		shadowOf(Looper.getMainLooper()).idle();

		// The exact list equality below means the game received only the init message and one
		// switch-account message.
		assertFalse(BTSDKConstants.isLogin());
		assertFalse(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
		assertFalse(BTSDKConstants.isGMInit());
		// the OnLogoutCallback registered on init success reached U8 and the game
		assertEquals(List.of("SDKINIT|sy185", "SWITCH_ACCOUNT|"), UnityPlayer.sent);
	}

	@Test
	public void initGMIsRefusedBeforeLoginAndGoesOutForTheLoggedInUser() throws Exception {
		SDKpixel game = startGame();
		RoleInfo role = new RoleInfo();
		role.setUserNAME("gmuser");
		role.setRoleID("r7");
		role.setRoleNAME("Knight");
		role.setServerID(3);
		role.setServerNAME("S3");
		GMSendPropCallback callback = (id, name) -> { };

		// With no login yet, initGM must only show the not-logged-in toast.
		SYSdk.getInstance().initGM(role, callback);
		assertEquals("还未登录游戏,请登录游戏", ShadowToast.getTextOfLatestToast());

		// The account is registered on the server and its name, id and login flag are set
		// directly, in place of going through the login dialogs.
		String uid = register(game, "gmuser", "secret1");
		BtWanSharedPreferencesUtl.getInstance().setUserName("gmuser");
		BtWanSharedPreferencesUtl.getInstance().setUserId(uid);
		BTSDKConstants.setLogin(true);
		// The server knows the user and registers the role, so GM init must succeed.
		SYSdk.getInstance().initGM(role, callback);
		// the server knows the user and registers the role: GM init succeeded
		await("GM init", BTSDKConstants::isGMInit);
	}

	/** An advertisement is recorded as cached only once its picture is downloaded. */
	@Test
	public void advertisementIsRecordedOnlyWhenItsPictureIsCached() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BtWanSharedPreferencesUtl.initSharedPreferences(activity);
		BtWanSharedPreferencesUtl prefs = BtWanSharedPreferencesUtl.getInstance();
		String ad = server.urlMapAddress().replaceFirst("/index\\.php.*", "/sy/ad.png");
		ImageLoaderUtl.cacheImage(activity, ad);
		await("the picture cached", () -> ad.equals(prefs.getCachAdvertisement()));
		// This second download fails, and it must not replace the recorded URL; the 1.5-second
		// wait gives it time to try.
		ImageLoaderUtl.cacheImage(activity, ad.replace("ad.png", "pay?orderid=none")); // answers 404
		long end = System.currentTimeMillis() + 1500;
		await("a while", () -> System.currentTimeMillis() > end);
		assertEquals(ad, prefs.getCachAdvertisement());
	}

	/** The SDK keeps its dialogs in statics: shown again, each belongs to the activity that shows it. */
	@Test
	public void keptDialogsShowOnTheCurrentActivityAndLoginShowsOnce() throws Exception {
		// Clears the static loginDialog by reflection so the test begins with no dialog held from
		// another test's activity.
		Field login = DialogUtl.class.getDeclaredField("loginDialog"); // not one an earlier test's activity holds
		login.setAccessible(true);
		login.set(null, null);
		SDKpixel game = startGame();
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		DialogUtl.showLoading(first);
		// Both dialogs are closed before the first activity finishes; DialogUtl keeps them for
		// reuse.
		ShadowDialog.getLatestDialog().cancel();
		DialogUtl.showSubmitPwdDialog(first, "t", "1");
		ShadowDialog.getLatestDialog().dismiss();
		first.finish();
		DialogUtl.showLoading(game);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The dialog's context wraps the activity that showed it, so its base context must be game
		// and not the finished first activity.
		assertEquals(game, ((ContextWrapper) loading.getContext()).getBaseContext());
		loading.cancel();
		DialogUtl.showSubmitPwdDialog(game, "t", "1");
		assertEquals(game, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

		DialogUtl.showLoginDialog(game);
		SdkTestSupport.idle();
		// The Login fragment must still be showing after the repeated call.
		DialogUtl.showLoginDialog(game); // asked again while it shows
		SdkTestSupport.idle();
		assertTrue(SdkTestSupport.isShown((DialogFragment) game.getFragmentManager().findFragmentByTag("Login")));
	}

	@Test
	public void unityGameLoadsTheSpeedLibrariesAndALoginSetsTheSpeed() throws Exception {
		SDKpixel game = startGame();
		// SDKpixel is a Unity activity: the HookThread loaded the libraries copied from assets
		await("speed libraries", () -> SYSdk.getInstance().getBtwanJNI() != null);

		// The server grants speed level 3 on login, and the SDK's native side prints "SYJni speed
		// level 3", which the test searches for in stdout.
		server.setMaxSpeed(3);
		register(game, "speedy", "secret2");
		BtWanSharedPreferencesUtl prefs = BtWanSharedPreferencesUtl.getInstance();
		prefs.setUserName("speedy");
		prefs.setPwd("secret2");
		prefs.setAutoLogin(true);
		// stdout goes to an auto-flushing buffer so the speed line can be found; the finally block
		// restores it even if a wait times out.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			game.login(); // auto login after the LoggingDialog's three seconds
			await("login", () -> UnityPlayer.sent.stream().anyMatch(m -> m.startsWith("LOGIN_SUCCEED|")));
			await("speed", () -> out.toString().contains("SYJni speed level 3"));
		} finally {
			System.setOut(stdout);
		}
		assertTrue(BTSDKConstants.isLogin());
	}
}
