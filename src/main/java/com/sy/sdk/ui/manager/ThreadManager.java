/*
 * Runs two daemon threads. One applies the stored speed multiplier to the native library once per
 * second while the user is logged in; the other retries GM init a few times on the main thread.
 * stop ends both by clearing running and interrupting them.
 */
package com.sy.sdk.ui.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sy.sdk.SYSdk;
import com.sy.sdk.jni.BiJNI;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.presenter.GMPresenter;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

/**
 * 轮询线程
 */
public class ThreadManager {
	private static ThreadManager instance;

	/** 加速状态的轮询间隔 */
	private static final long POLLING_INTERVAL = 1000;
	/** GM初始化的轮询间隔和最多重发次数 */
	private static final long GM_INTERVAL = 5000;
	private static final int GM_RETRY = 3;

	private Thread pollingThread;
	private Thread gmInitThread;
	/**
	 * volatile, so the polling loop sees the write from stop() made on another thread.
	 */
	private volatile boolean running;

	public static synchronized ThreadManager getInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	/**
	 * 轮询加速状态: 加速库在HookThread里异步加载, 可能晚于登录. 已登录且加速库已加载时,
	 * 把本地的加速倍数设给加速库(倍数变了再设); 注销后再登录时重新设置.
	 */
	public synchronized void startPollingThread(Context context) {
		// A live thread makes this call a no-op, so repeated calls never start a second poller.
		if (pollingThread != null && pollingThread.isAlive()) {
			return;
		}
		running = true;
		pollingThread = new Thread("SYSDK-polling") {
			@Override
			public void run() {
				// -1 marks that nothing is applied yet, so the first logged-in tick calls
				// jni.speed unless the stored speed is itself -1.
				int applied = -1;
				while (running) {
					BiJNI jni = SYSdk.getInstance().getBtwanJNI();
					if (!BTSDKConstants.isLogin()) {
						applied = -1;
					} else if (jni != null) {
						int speed = BtWanSharedPreferencesUtl.getInstance().getSpeed();
						if (speed != applied) {
							try {
								jni.speed(speed);
								applied = speed;
							} catch (UnsatisfiedLinkError e) {
								// applied is left unchanged, so the call is tried again on the
								// next tick.
								BTSDKConstants.setSpeed(false);
							}
						}
					}
					try {
						Thread.sleep(POLLING_INTERVAL);
					} catch (InterruptedException e) {
						// An interrupt from stop() ends the thread at once instead of waiting for
						// running to be read.
						return;
					}
				}
			}
		};
		pollingThread.setDaemon(true);
		pollingThread.start();
	}

	/**
	 * 轮询GM初始化: 角色可能还没登记到服务器, 没有初始化成功时每隔一段时间在主线程重发GM初始化,
	 * 直到成功, 注销或重发够次数.
	 */
	public synchronized void startPollingGMInitThread(final Context context) {
		if (gmInitThread != null && gmInitThread.isAlive()) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		gmInitThread = new Thread("SYSDK-gm-init") {
			@Override
			public void run() {
				// There are at most GM_RETRY posts, each after a 5 s wait, so the last one comes
				// about 15 s after start.
				for (int i = 0; i < GM_RETRY; i++) {
					try {
						Thread.sleep(GM_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
					final RoleInfo roleInfo = SYSdk.getInstance().getRoleInfo();
					// Quits early once GM init has succeeded, the user has logged out, or no role
					// is known.
					if (BTSDKConstants.isGMInit() || !BTSDKConstants.isLogin() || roleInfo == null) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// State is checked again on the main thread because it may change
							// between posting and running.
							if (!BTSDKConstants.isGMInit() && BTSDKConstants.isLogin()) {
								GMPresenter.init(context, roleInfo);
							}
						}
					});
				}
			}
		};
		gmInitThread.setDaemon(true);
		gmInitThread.start();
	}

	/** 停止轮询 */
	public synchronized void stop() {
		running = false;
		if (pollingThread != null) {
			pollingThread.interrupt();
			pollingThread = null;
		}
		if (gmInitThread != null) {
			gmInitThread.interrupt();
			gmInitThread = null;
		}
	}
}
