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

import java.util.function.Consumer;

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
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result[0];
	}

	@Test
	public void signedRequestsReachServerAndWrongPasswordGetsItsStatus() throws Exception {
		SyServer server = SyServer.start(0);
		try {
			server.addApp("1001", "sy185key");
			HttpUrls.setGetUrlMap(server.urlMapAddress());
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			String res = activity.getFilesDir() + "/SYSDK/Resource/";
			AssetsUtl.initResourceApk(activity, res).toBlocking().single();
			ReflectResource.setBTWResDexpath(res + "SYSdkResources.apk");
			ReflectResource.setBTWResPackageName("com.sysdk.resources");

			ResultItem map = answer(cb -> HttpManager.getUrlMap(2, activity, cb));
			UrlThread urls = new UrlThread(map.getItem("data"), new Handler(Looper.getMainLooper()));
			urls.start();
			urls.join();

			ResultItem registered = answer(cb -> HttpManager.registerByUsername(1, activity, cb,
					"player01", "secret1", "1001", "7", "sy185key", "imei", "brand", "model", "15"));
			assertEquals(1, registered.getIntValue("status"));
			ResultItem login = answer(cb -> HttpManager.loginByUserNameRequest(0, activity, cb,
					"player01", "wrong1", "1001", "sy185key", "7", "imei"));
			assertEquals("用户名或密码错误", ErrorMessage.getInstance()
					.getErrorMessage(activity, login.getIntValue("status")));
		} finally {
			server.stop();
		}
	}
}
