// Stand-in for the channel framework's login token (com.u8.sdk.verify.UToken; the framework
// can't be had). With no framework server the SDK's own user and token are the game's.
package com.u8.sdk.verify;

public class UToken {
	private String userID;
	private String token;

	public UToken(String userID, String token) {
		this.userID = userID;
		this.token = token;
	}

	public String getUserID() {
		return userID;
	}

	/** The SDK's user id: the same as getUserID, no framework server gives one of its own. */
	public String getSdkUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}
}
