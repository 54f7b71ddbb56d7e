/*
 * Drives the game activity SDKpixel end to end against a local AiwuServer. It checks the messages
 * the game sends to Unity, read from UnityPlayer.sent. setUp points the SDK at the server, picks
 * the Aiwu config through a system property, clears the plug-in singleton and the sent list, then
 * builds the activity. The login helper creates an account, fills the login dialog and waits for a
 * LOGIN message, and the purchase and role tests start from it. tearDown clears the property and
 * the logout listener.
 */
package com.norvinor.sdk;

import static com.norvinor.sdk.AiwuTestSupport.fillAndCheck;
import static com.norvinor.sdk.AiwuTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvera.pokemon.SDKpixel;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.presenter.ShareManager;
import com.u8.sdk.AiWuSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import standin.aiwu.AiwuServer;

/** The game through SDKpixel with the Aiwu plug-in configured. */
@RunWith(RobolectricTestRunner.class)
public class AiwuSdkTest {

	private SDKpixel game;

	@Before
	public void setUp() throws Exception {
		AiwuTestSupport.useStandIn();
		// Set before buildActivity below, so the config name is in place when the activity starts.
		System.setProperty("u8.config", "u8_developer_config_aiwu.properties");
		// a fresh plug-in singleton, not logged in
		Field instance = AiWuSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The list is static, so it is emptied here and last() sees only this test's messages.
		UnityPlayer.sent.clear();
		game = Robolectric.buildActivity(SDKpixel.class).setup().get();
	}

	@After
	public void tearDown() {
		System.clearProperty("u8.config");
		// the plug-in's logout listener ends the process
		AiwuSDK.SetLogoutListener(null);
	}

	private String last() {
		// Throws if nothing was sent yet, since index -1 is out of range.
		return UnityPlayer.sent.get(UnityPlayer.sent.size() - 1);
	}

	private String login() throws Exception {
		// nanoTime gives each call its own account name, so no two logins add the same user.
		String account = "aw" + System.nanoTime();
		AiwuServer.addUser(account, "pw", 0);
		game.login();
		fillAndCheck("first_editview", account, "second_editview", "pw");
		waitFor(() -> last().startsWith("LOGIN"));
		// The stored user id is the token that the tests match against the LOGIN_SUCCEED message.
		return ShareManager.getUserId(game);
	}

	@Test
	public void initReportsSuccess() {
		assertEquals("SDKINIT|sy185", last());
	}

	@Test
	public void loginSendsTheToken() throws Exception {
		String token = login();
		assertTrue(token.length() > 0);
		assertTrue(last().startsWith("LOGIN_SUCCEED|" + token + ","));
	}

	@Test
	public void unpaidOrderFailsThePurchase() throws Exception {
		login();
		game.purchase("o1,1,S1,r1,5,Role,10,100,0,party,6,coin,p1,Gem,desc");
		waitFor(() -> last().startsWith("PURCHASE"));
		// The server's order is never paid, so the purchase ends with an empty failure payload.
		assertEquals("PURCHASE_FAILED|", last());
	}

	@Test
	public void setDataReportsTheRoleWithTheLoginToken() throws Exception {
		String token = login();
		game.setData("5,r1,Role,x,100,S1,1,y,1700000000", 1);
		waitFor(() -> AiwuServer.reportedRole(token) != null);
		Map<String, String> role = AiwuServer.reportedRole(token);
		assertEquals("r1", role.get("RoleId"));
		assertEquals("5", role.get("RoleLevel"));
	}
}
