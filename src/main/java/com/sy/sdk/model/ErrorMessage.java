/*
 * Lazily created singleton that maps server status codes to user-facing Chinese text. The table is
 * filled once in the constructor and only read afterwards.
 */
package com.sy.sdk.model;

import android.content.Context;
import android.util.SparseArray;

/**
 * 服务器返回的状态码(status)对应的错误信息
 */
public class ErrorMessage {

	private static ErrorMessage instance;

	private SparseArray<String> messages = new SparseArray<String>();

	private ErrorMessage() {
		messages.put(0, "请求失败,请稍后再试");
		messages.put(-1, "签名验证失败");
		messages.put(2, "参数错误");
		messages.put(3, "用户名或密码错误");
		messages.put(4, "用户不存在");
		messages.put(5, "用户名已存在");
		messages.put(6, "手机号已被注册");
		messages.put(7, "验证码错误");
		messages.put(8, "验证码已过期");
		messages.put(9, "手机号已被绑定");
		messages.put(10, "手机号还未绑定");
		messages.put(11, "身份证信息有误");
		messages.put(12, "原密码错误");
		messages.put(13, "游戏不存在");
		messages.put(14, "订单不存在");
		messages.put(15, "平台币不足");
	}

	/**
	 * Synchronized, so concurrent first calls still build only one instance.
	 */
	public static synchronized ErrorMessage getInstance() {
		if (instance == null) {
			instance = new ErrorMessage();
		}
		return instance;
	}

	public String getErrorMessage(Context context, int status) {
		// Unlisted codes fall back to text that includes the code; e.g. status 99 gives
		// "未知错误(99)".
		return messages.get(status, "未知错误(" + status + ")");
	}
}
