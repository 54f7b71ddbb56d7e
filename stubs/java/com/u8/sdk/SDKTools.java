// Stand-in for the channel framework's SDKTools (com.u8.sdk; the framework can't be had).
package com.u8.sdk;

public class SDKTools {
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
