/*
 * Sends form-encoded POST requests on a shared thread pool and delivers each outcome to the
 * HttpResultLister on the main thread. request queues the work, and post builds the body, sends it
 * and reads the reply. The status code travels out through a one-element array because post
 * returns the body. Any HTTP status, an error status included, becomes a Success call; only an
 * exception reaches Error.
 */
package com.norvinor.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.norvinor.sdk.httplister.HttpResultLister;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form parameters off the main thread and hands the answer to the lister on the main thread.
 */
public class HttpManager2 {

	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one pool and one
	 * main-thread handler.
	 */
	private static HttpManager2 instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized HttpManager2 getInstance() {
		if (instance == null) {
			instance = new HttpManager2();
		}
		return instance;
	}

	public void request(final String url, final Map<String, String> params, final HttpResultLister lister) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// post fills status[0] before it returns the body, so both are set when the
					// callback is queued.
					final int[] status = new int[1];
					final String body = post(url, params, status);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							lister.Success(status[0], body);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							lister.Error(e);
						}
					});
				}
			}
		});
	}

	private static String post(String url, Map<String, String> params, int[] status) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values are URL-encoded as UTF-8 and joined with '&' in the map's iteration
			// order. A null value is sent as an empty field, e.g. Money=5 and Ext1=null give
			// "Money=5&Ext1=".
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			status[0] = conn.getResponseCode();
			// Statuses of 400 and above are read from the error stream, which can be null; in that
			// case the body is an empty string.
			InputStream in = status[0] >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1; ) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			return buf.toString("UTF-8");
		} finally {
			// The connection is released in finally, so a timeout or read error still disconnects
			// before the exception reaches request.
			conn.disconnect();
		}
	}
}
