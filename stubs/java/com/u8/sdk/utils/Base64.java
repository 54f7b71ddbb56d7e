// Stand-in for the channel framework's Base64 helper (com.u8.sdk.utils.Base64; the framework can't be had).
package com.u8.sdk.utils;

public class Base64 {
	/** Standard Base64 with padding, on one line. */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
