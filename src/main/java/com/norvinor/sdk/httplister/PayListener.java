/*
 * Receives an order's result: paid with its id, refused, or unanswered.
 */
package com.norvinor.sdk.httplister;

public interface PayListener {
	void PaySuccess(String orderID);

	void PayFailure(String error);

	void PayWarning(String warning);
}
