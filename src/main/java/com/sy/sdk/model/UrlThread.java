/*
 * The work runs on a separate thread started by the caller, and the only signal back is an empty
 * message with what 0. That message is handled on the handler's own looper thread. Because
 * sendEmptyMessage comes after every assignment, code reacting to it reads the updated HttpUrls
 * values. Code that reads them while this thread is still running may see a mix of old and new
 * addresses.
 */
package com.sy.sdk.model;

import android.os.Handler;
import android.text.TextUtils;

/**
 * 用接口地址表(data)设置HttpUrls的每个地址(键为HttpUrls的字段名, 没有的键保留原地址),
 * 然后通知handler发出初始化请求
 */
public class UrlThread extends Thread {

	/**
	 * Source map; a key only needs to be present and non-empty to replace an address.
	 */
	private ResultItem item;

	private Handler handler;

	public UrlThread(ResultItem item, Handler handler) {
		this.item = item;
		this.handler = handler;
	}

	/**
	 * Returns the item's value for the key unless that value is null, absent or empty, in which
	 * case it returns the current address. E.g. an item whose only non-empty key is login replaces
	 * login and keeps every other address.
	 */
	private String url(String key, String old) {
		String url = item.getString(key);
		return TextUtils.isEmpty(url) ? old : url;
	}

	@Override
	public void run() {
		// Each line uses the current value as its fallback, so a second run with a sparser item
		// keeps the values from the first run.
		HttpUrls.setBaseUrl(url("baseUrl", HttpUrls.getBaseUrl()));
		HttpUrls.setAsset_url(url("asset_url", HttpUrls.getAsset_url()));
		HttpUrls.setDo_init(url("do_init", HttpUrls.getDo_init()));
		HttpUrls.setRegister_by_user(url("register_by_user", HttpUrls.getRegister_by_user()));
		HttpUrls.setRegister_by_trial(url("register_by_trial", HttpUrls.getRegister_by_trial()));
		HttpUrls.setRegister_by_mobile(url("register_by_mobile", HttpUrls.getRegister_by_mobile()));
		HttpUrls.setSend_message(url("send_message", HttpUrls.getSend_message()));
		HttpUrls.setLogin(url("login", HttpUrls.getLogin()));
		HttpUrls.setBind_mobile(url("bind_mobile", HttpUrls.getBind_mobile()));
		HttpUrls.setUnbind_mobile(url("unbind_mobile", HttpUrls.getUnbind_mobile()));
		HttpUrls.setId_auth(url("id_auth", HttpUrls.getId_auth()));
		HttpUrls.setModify_password(url("modify_password", HttpUrls.getModify_password()));
		HttpUrls.setCheck_smscode(url("check_smscode", HttpUrls.getCheck_smscode()));
		HttpUrls.setForget_password(url("forget_password", HttpUrls.getForget_password()));
		HttpUrls.setPay_list_by_user(url("pay_list_by_user", HttpUrls.getPay_list_by_user()));
		HttpUrls.setRefresh_platmoney(url("refresh_platmoney", HttpUrls.getRefresh_platmoney()));
		HttpUrls.setNotice_list(url("notice_list", HttpUrls.getNotice_list()));
		HttpUrls.setNotice_info(url("notice_info", HttpUrls.getNotice_info()));
		HttpUrls.setPackage_list(url("package_list", HttpUrls.getPackage_list()));
		HttpUrls.setGet_package_code(url("get_package_code", HttpUrls.getGet_package_code()));
		HttpUrls.setCheck_update(url("check_update", HttpUrls.getCheck_update()));
		HttpUrls.setMax_speed(url("max_speed", HttpUrls.getMax_speed()));
		HttpUrls.setExsits_mobile(url("exsits_mobile", HttpUrls.getExsits_mobile()));
		HttpUrls.setPayReady(url("payReady", HttpUrls.getPayReady()));
		HttpUrls.setPayStart(url("payStart", HttpUrls.getPayStart()));
		HttpUrls.setPayQuery(url("payQuery", HttpUrls.getPayQuery()));
		HttpUrls.setInitGM(url("initGM", HttpUrls.getInitGM()));
		HttpUrls.setGet_prop(url("get_prop", HttpUrls.getGet_prop()));
		HttpUrls.setSend_prop(url("send_prop", HttpUrls.getSend_prop()));
		HttpUrls.setGetQuestionList(url("getQuestionList", HttpUrls.getGetQuestionList()));
		HttpUrls.setGetQuestionType(url("getQuestionType", HttpUrls.getGetQuestionType()));
		HttpUrls.setAddQuestion(url("addQuestion", HttpUrls.getAddQuestion()));
		HttpUrls.setQuestionInfo(url("questionInfo", HttpUrls.getQuestionInfo()));
		HttpUrls.setAddComment(url("addComment", HttpUrls.getAddComment()));
		// Sent last so the handler never acts before all addresses are in place; the message
		// carries no arguments, only what 0.
		handler.sendEmptyMessage(0);
	}
}
