// Stand-in for the channel framework's array helper (com.u8.sdk.utils.Arrays; the framework can't be had).
package com.u8.sdk.utils;

public class Arrays {
	/** True if the array holds a string equal to value. */
	public static boolean contain(String[] array, String value) {
		for (String s : array) {
			if (s.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
