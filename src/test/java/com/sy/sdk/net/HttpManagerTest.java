/*
 * Tests HttpUtl's handling of error statuses, timeouts and retries against a local com.sun
 * HttpServer whose request path chooses the status. It also checks HttpManager's signed requests
 * against SyServer. Answers are delivered through the main looper, so the helpers idle it up to
 * 500 times with 10 ms sleeps until enough answers are recorded. activity() copies the resource
 * APK and points ReflectResource at it, since requests that show a loading dialog need it.
 */
package com.sy.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ErrorMessage;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.UrlThread;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.AssetsUtl;

import com.sy.sdk.utls.HttpUtl;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.sy.SyServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	/** Sends one request and runs the main looper until its answer is delivered. */
	private static ResultItem answer(Consumer<RequestCallback> request) throws InterruptedException {
		final ResultItem[] result = new ResultItem[1];
		RequestCallback callback = new RequestCallback() {
			public void onSuccess(int tag, ResultItem item) {
				result[0] = item;
			}

			public void onError(int tag, String msg) {
				throw new AssertionError(msg);
			}
		};
		request.accept(callback);
		// At most 500 rounds of idle plus a 10 ms sleep, about five seconds; null is returned if
		// nothing arrived.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result[0];
	}

	/** An activity with the SDK's resource APK in place, for its loading dialog. */
	private static Activity activity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String res = activity.getFilesDir() + "/SYSDK/Resource/";
		AssetsUtl.initResourceApk(activity, res).toBlocking().single();
		ReflectResource.setBTWResDexpath(res + "SYSdkResources.apk");
		ReflectResource.setBTWResPackageName("com.sysdk.resources");
		return activity;
	}

	/** Records each answer as "tag:message" (or "tag:ok"). */
	private static RequestCallback recorder(final List<String> answers) {
		return new RequestCallback() {
			public void onSuccess(int tag, ResultItem item) {
				answers.add(tag + ":ok");
			}

			public void onError(int tag, String msg) {
				answers.add(tag + ":" + msg);
			}
		};
	}

	private static void waitForMainLooper(List<String> answers, int count) throws InterruptedException {
		// Stops as soon as count answers are recorded, or after about five seconds.
		for (int i = 0; i < 500 && answers.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void errorStatusesReachTheirOwnListenerAndTimeoutsAreRetried() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The path names the status to answer with, so /404 answers 404; /slow waits 1.5 seconds,
		// then answers 200.
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/slow")) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					return;
				}
			}
			byte[] body = "{\"status\":1}".getBytes();
			ex.sendResponseHeaders(path.equals("/slow") ? 200 : Integer.parseInt(path.substring(1)), body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// A cached pool keeps a sleeping /slow handler from holding up other requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		Field client = HttpUtl.class.getDeclaredField("client");
		client.setAccessible(true);
		// Replaces HttpUtl's static client with one whose read timeout is 300 ms, so the
		// 1.5-second /slow answer times out; the finally block sets it back to null.
		client.set(null, new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build());
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			Activity activity = activity();
			List<String> answers = new ArrayList<>();
			// a 500 is reported; a 404 answered while an earlier answer waits goes to its own listener
			HttpUtl.postHttp(activity, 1, base + "500", new FormBody.Builder().build(), recorder(answers));
			waitForMainLooper(answers, 1);
			HttpUtl.postHttpNoLoading(activity, 2, base + "200", new FormBody.Builder().build(), recorder(answers));
			// Spins until the main looper has work queued, the pending 200 answer, before sending
			// the 404 request.
			while (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			}
			List<String> other = new ArrayList<>();
			HttpUtl.postHttp(activity, 3, base + "404", new FormBody.Builder().build(), recorder(other));
			waitForMainLooper(other, 1);
			// The 404's message must reach only its own recorder, and the 200 answer must still
			// land in the first list.
			assertEquals(Arrays.asList("1:连接出错...", "2:ok"), answers);
			assertEquals(Arrays.asList("3:未找到服务器..."), other);

			// a timed-out request is tried three times more, then reported as a timeout
			answers.clear();
			// getHttp reports the timeout once, while postHttp posts three reconnecting messages
			// and then the timeout, five answers in all.
			HttpUtl.getHttp(activity, 4, base + "slow", recorder(answers));
			waitForMainLooper(answers, 1);
			HttpUtl.postHttp(activity, 5, base + "slow", new FormBody.Builder().build(), recorder(answers));
			waitForMainLooper(answers, 5);
			assertEquals(Arrays.asList("4:连接超时...", "5:正在重新连接...", "5:正在重新连接...",
					"5:正在重新连接...", "5:连接超时..."), answers);
		} finally {
			client.set(null, null);
			server.stop(0);
		}
	}

	@Test
	public void signedRequestsReachServerAndWrongPasswordGetsItsStatus() throws Exception {
		SyServer server = SyServer.start(0);
		try {
			server.addApp("1001", "sy185key");
			HttpUrls.setGetUrlMap(server.urlMapAddress());
			Activity activity = activity();

			ResultItem map = answer(cb -> HttpManager.getUrlMap(2, activity, cb));
			// UrlThread fills HttpUrls from the map's data; join makes the addresses ready before
			// the signed requests are sent.
			UrlThread urls = new UrlThread(map.getItem("data"), new Handler(Looper.getMainLooper()));
			urls.start();
			urls.join();

			// Registration must succeed with status 1 so the following login fails only on the
			// password.
			ResultItem registered = answer(cb -> HttpManager.registerByUsername(1, activity, cb,
					"player01", "secret1", "1001", "7", "sy185key", "imei", "brand", "model", "15"));
			assertEquals(1, registered.getIntValue("status"));
			ResultItem login = answer(cb -> HttpManager.loginByUserNameRequest(0, activity, cb,
					"player01", "wrong1", "1001", "sy185key", "7", "imei"));
			// The wrong password's status maps through ErrorMessage to the expected error text.
			assertEquals("用户名或密码错误", ErrorMessage.getInstance()
					.getErrorMessage(activity, login.getIntValue("status")));
		} finally {
			server.stop();
		}
	}
}
