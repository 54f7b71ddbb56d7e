/*
 * Receives the login outcome: the whole answer, a refusal message, or a failure.
 */
package com.norvinor.sdk.httplister;

public interface LoginListener {
	void Success(int statecode, String responseResult);

	void Failure(String error);

	void Error(Exception e);
}
