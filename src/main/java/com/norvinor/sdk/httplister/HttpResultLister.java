package com.norvinor.sdk.httplister;

/**
 * Result of one HttpManager2 request, delivered on the main thread.
 */
public interface HttpResultLister {
	/** Any HTTP answer: its status code and body. */
	void Success(int httpstatuscode, String body);

	/** The request could not be made or read. */
	void Error(Exception ex);
}
