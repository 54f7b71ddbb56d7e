package com.norvinor.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands each message to its callback, held weakly so a pending
 * message does not keep a finished activity alive; once the callback is gone messages are dropped.
 */
public class WeakHandler<T extends WeakHandler.HandlerCallback> extends Handler {

	public interface HandlerCallback {
		void handleMessage(Message msg);
	}

	private final WeakReference<T> callback;

	public WeakHandler(T callback) {
		super(Looper.getMainLooper());
		this.callback = new WeakReference<T>(callback);
	}

	@Override
	public void handleMessage(Message msg) {
		T target = callback.get();
		if (target != null) {
			target.handleMessage(msg);
		}
	}
}
