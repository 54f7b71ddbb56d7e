package com.norvinor.sdk.model;

public class Constant {
	/**
	 * Base address of the SDK server; requests go to HomeUrl + "Get.aspx" / "Post.aspx". A
	 * setting: the start and the tests point it at a local server.
	 */
	public static String HomeUrl = "http://127.0.0.1:8090/";
}
