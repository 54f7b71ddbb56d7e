package com.sy.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.presenter.BTWANSDKPresenter;
import com.sy.sdk.utls.DialogUtl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.wlf.filedownloader.FileDownloader;

import standin.sy.SyServer;

/** What the SDK's tests share: its statics reset, waiting on the main thread, and an order's pay state. */
public class SdkTestSupport {

	/** The SDK keeps its dialogs, init presenter, download listeners and flags in statics, which outlive a test. */
	public static void resetStatics() throws Exception {
		for (Field f : DialogUtl.class.getDeclaredFields()) {
			f.setAccessible(true);
			f.set(null, null);
		}
		Field init = BTWANSDKPresenter.BtwanSdkPersenterHolder.class.getDeclaredField("instance");
		init.setAccessible(true);
		init.set(null, null);
		Field listeners = FileDownloader.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
		BTSDKConstants.destroy();
		BTSDKConstants.setLoginIsShow(false);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog under tag, once the main thread has run; asserts that it shows. */
	public static DialogFragment shown(Activity activity, String tag) {
		idle();
		DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " shown", isShown(f));
		return f;
	}

	public static boolean isShown(DialogFragment f) {
		return f != null && f.getDialog() != null && f.getDialog().isShowing();
	}

	/** Runs the main thread until the condition holds (answers come from the HTTP threads), tries times 20 ms at most. */
	public static void waitFor(BooleanSupplier condition, int tries) {
		for (int i = 0; i < tries; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** The stand-in's orders stay unpaid (0); only tests set an order's pay state (1 pending, 3 paid). */
	public static void setPayState(SyServer server, String orderId, int state) throws ReflectiveOperationException {
		Field orders = SyServer.class.getDeclaredField("orders");
		orders.setAccessible(true);
		synchronized (server) {
			Object order = ((Map<?, ?>) orders.get(server)).get(orderId);
			Field payState = order.getClass().getDeclaredField("payState");
			payState.setAccessible(true);
			payState.setInt(order, state);
		}
	}
}
