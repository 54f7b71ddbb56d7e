/*
 * Each public method is a static wrapper that names its form fields, so those names plus the URL
 * getter form the whole contract with the server. The class keeps no state, and the tag is handed
 * unchanged to HttpUtl so one callback can tell several requests apart. Argument order differs
 * between methods, with appKey before channelId in some and after it in others, so callers must
 * follow each signature exactly.
 */
package com.sy.sdk.ui.manager;

import android.content.Context;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.EncryptionUtils;
import com.sy.sdk.utls.HttpUtl;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

/**
 * 所有接口请求: 参数按名字排序, 用appKey签名(sign), 以表单POST到HttpUrls中的地址,
 * 结果由HttpUtl交给RequestCallback.onSuccess(tag, ResultItem) / onError(tag, msg)
 */
public class HttpManager {

	/** 名字,值,名字,值... 组成按名字排序的参数表; null值记为"" */
	private static Map<String, String> params(Object... nameValues) {
		// A TreeMap keeps keys in natural String order, so the body and the data given to the
		// signer come out sorted whatever order the caller lists them in.
		Map<String, String> map = new TreeMap<String, String>();
		// nameValues must alternate name and value with an even length. An odd length throws
		// ArrayIndexOutOfBoundsException at the last name, and a non-String name throws
		// ClassCastException.
		for (int i = 0; i < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			// Values go through String.valueOf, so ints become decimal text; for example,
			// params("type", 2, "appid", null) gives {appid="", type="2"}. A repeated name keeps
			// its last value.
			map.put((String) nameValues[i], value == null ? "" : String.valueOf(value));
		}
		return map;
	}

	/** 签名后POST, appKey为null时不签名 */
	private static void post(int tag, Context context, RequestCallback callback, String url,
			Map<String, String> params, String appKey) {
		if (appKey != null) {
			// sign is added after all other fields, so it is computed over them alone; because the
			// map is sorted, it then sits in key order, e.g. between password and uid in
			// passwordChange.
			params.put("sign", EncryptionUtils.getSingTure(params, appKey));
		}
		FormBody.Builder body = new FormBody.Builder();
		// The body lists the fields in the map's sorted order, with sign among them.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.add(entry.getKey(), entry.getValue());
		}
		HttpUtl.postHttp(context, tag, url, body.build(), callback);
	}

	/** 获取所有接口地址 */
	public static void getUrlMap(int tag, Context context, RequestCallback callback) {
		// This is the only call here that passes a null key, so it always goes unsigned and with
		// an empty body.
		post(tag, context, callback, HttpUrls.getGetUrlMap(), params(), null);
	}

	/** 初始化 */
	public static void initRequest(Context context, RequestCallback callback, String appId,
			String channelId, String version, String imei, String appKey) {
		// The tag is fixed at 0 here rather than taken from the caller.
		post(0, context, callback, HttpUrls.getDo_init(), params("appid", appId,
				"channel_id", channelId, "version", version, "imei", imei), appKey);
	}

	/** 用户名登录 */
	public static void loginByUserNameRequest(int tag, Context context, RequestCallback callback,
			String userName, String pwd, String appId, String appKey, String channelId, String imei) {
		// Posts to the same URL as loginByMobileRequest; only the account field differs, username
		// here and mobile there.
		post(tag, context, callback, HttpUrls.getLogin(), params("username", userName,
				"password", pwd, "appid", appId, "channel_id", channelId, "imei", imei), appKey);
	}

	/** 手机号登录 */
	public static void loginByMobileRequest(int tag, Context context, RequestCallback callback,
			String mobile, String pwd, String appId, String appKey, String channelId, String imei) {
		post(tag, context, callback, HttpUrls.getLogin(), params("mobile", mobile,
				"password", pwd, "appid", appId, "channel_id", channelId, "imei", imei), appKey);
	}

	/** 用户名注册 */
	public static void registerByUsername(int tag, Context context, RequestCallback callback,
			String userName, String pwd, String appId, String channelId, String appKey,
			String imei, String deviceBrand, String model, String os) {
		// Device brand, model and os are sent with the three registration calls only, not with the
		// logins.
		post(tag, context, callback, HttpUrls.getRegister_by_user(), params("username", userName,
				"password", pwd, "appid", appId, "channel_id", channelId, "imei", imei,
				"device_brand", deviceBrand, "model", model, "os", os), appKey);
	}

	/** 手机号注册, code为send_message发出的验证码 */
	public static void registerByPhone(int tag, Context context, RequestCallback callback,
			String code, String mobile, String pwd, String appId, String channelId, String appKey,
			String imei, String deviceBrand, String model, String os) {
		// Same fields as registerByUsername, plus code and with mobile in place of username,
		// posted to a different URL.
		post(tag, context, callback, HttpUrls.getRegister_by_mobile(), params("code", code,
				"mobile", mobile, "password", pwd, "appid", appId, "channel_id", channelId,
				"imei", imei, "device_brand", deviceBrand, "model", model, "os", os), appKey);
	}

	/** 一键试玩: 用给定密码注册一个游客账号 */
	public static void oneKeyPlay(int tag, Context context, RequestCallback callback, String pwd,
			String appId, String appKey, String channelId, String imei, String deviceBrand,
			String model, String os) {
		// No account name is sent; only the password and the device fields go to the
		// trial-registration URL.
		post(tag, context, callback, HttpUrls.getRegister_by_trial(), params("password", pwd,
				"appid", appId, "channel_id", channelId, "imei", imei,
				"device_brand", deviceBrand, "model", model, "os", os), appKey);
	}

	/** 发送短信验证码, type: 1注册 2绑定 3解绑 4忘记密码 */
	public static void getCode(int tag, int type, Context context, RequestCallback callback,
			String appId, String mobile, String appKey) {
		// type is sent as decimal text, so 4 becomes "4".
		post(tag, context, callback, HttpUrls.getSend_message(), params("type", type,
				"appid", appId, "mobile", mobile), appKey);
	}

	/** 验证码是否正确(忘记密码), 成功时返回重置密码用的token和uid */
	public static void checkCode(int tag, Context context, RequestCallback callback, String appId,
			String mobile, String code, String appKey) {
		// Takes the same appid and mobile as getCode, plus the code the user typed.
		post(tag, context, callback, HttpUrls.getCheck_smscode(), params("appid", appId,
				"mobile", mobile, "code", code), appKey);
	}

	/** 手机号是否已绑定 */
	public static void exist(int tag, Context context, RequestCallback callback, String appId,
			String mobile, String appKey) {
		post(tag, context, callback, HttpUrls.getExsits_mobile(), params("appid", appId,
				"mobile", mobile), appKey);
	}

	/** 绑定手机 */
	public static void bind(int tag, Context context, RequestCallback callback, String appId,
			String uid, String mobile, String code, String appKey) {
		// bind and unbind send identical fields and differ only in URL.
		post(tag, context, callback, HttpUrls.getBind_mobile(), params("appid", appId, "uid", uid,
				"mobile", mobile, "code", code), appKey);
	}

	/** 解除绑定 */
	public static void unbind(int tag, Context context, RequestCallback callback, String appId,
			String uid, String mobile, String code, String appKey) {
		post(tag, context, callback, HttpUrls.getUnbind_mobile(), params("appid", appId,
				"uid", uid, "mobile", mobile, "code", code), appKey);
	}

	/** 实名认证 */
	public static void authentication(int tag, Context context, RequestCallback callback,
			String appId, String uid, String idCard, String name, String appKey) {
		post(tag, context, callback, HttpUrls.getId_auth(), params("appid", appId, "uid", uid,
				"id_card", idCard, "id_name", name), appKey);
	}

	/** 修改密码 */
	public static void passwordChange(int tag, Context context, RequestCallback callback,
			String uid, String appId, String oldPwd, String newPwd, String appKey) {
		// The old password is sent as old_password, and the new one under the plain password key.
		post(tag, context, callback, HttpUrls.getModify_password(), params("uid", uid,
				"appid", appId, "old_password", oldPwd, "password", newPwd), appKey);
	}

	/** 忘记密码: 用checkCode得到的token设新密码 */
	public static void resetPassword(int tag, Context context, RequestCallback callback,
			String appId, String token, String uid, String newPwd, String appKey) {
		// Unlike passwordChange, no old password is sent; token and uid are sent in its place.
		post(tag, context, callback, HttpUrls.getForget_password(), params("appid", appId,
				"token", token, "uid", uid, "password", newPwd), appKey);
	}

	/** 公告列表 */
	public static void noticeList(int tag, Context context, RequestCallback callback, String appId,
			String channelId, String uid, int page, String appKey) {
		post(tag, context, callback, HttpUrls.getNotice_list(), params("appid", appId,
				"channel_id", channelId, "uid", uid, "page", page), appKey);
	}

	/** 公告详情 */
	public static void noticeDetaile(int tag, Context context, RequestCallback callback,
			String appId, int id, String appKey) {
		post(tag, context, callback, HttpUrls.getNotice_info(), params("appid", appId, "id", id),
				appKey);
	}

	/** 准备支付 */
	public static void payReady(int tag, Context context, RequestCallback callback, String appId,
			String uid, String appKey) {
		post(tag, context, callback, HttpUrls.getPayReady(), params("appid", appId, "uid", uid),
				appKey);
	}

	/** 下单, 返回orderID和支付页面url */
	public static void startPay(int tag, Context context, RequestCallback callback, String appId,
			String channelId, String uid, int serverId, String serverName, String roleId,
			String roleName, String productId, String productName, int payType, int amount,
			String extension, String cardNum, String cardPwd, String cardAmount, String appKey,
			int payMode) {
		// Every argument becomes a field: the int ones (server_id, pay_type, amount, pay_mode) go
		// as decimal text, and null card fields go as empty strings rather than being dropped.
		post(tag, context, callback, HttpUrls.getPayStart(), params("appid", appId,
				"channel_id", channelId, "uid", uid, "server_id", serverId,
				"server_name", serverName, "role_id", roleId, "role_name", roleName,
				"product_id", productId, "product_name", productName, "pay_type", payType,
				"amount", amount, "extension", extension, "card_num", cardNum,
				"card_pwd", cardPwd, "card_amount", cardAmount, "pay_mode", payMode), appKey);
	}

	/** 查询订单状态 */
	public static void payQuery(int tag, Context context, RequestCallback callback,
			String orderId, String appKey) {
		// The only field is orderid, with no appid or uid, so the signature covers that one field.
		post(tag, context, callback, HttpUrls.getPayQuery(), params("orderid", orderId), appKey);
	}

	/** 当前登录用户的平台币 */
	public static void platcoin(int tag, Context context, RequestCallback callback, String appId,
			String channelId, String appKey) {
		// uid is not a parameter but is read from BtWanSharedPreferencesUtl at call time, so it is
		// whatever user id is stored then.
		post(tag, context, callback, HttpUrls.getRefresh_platmoney(), params("appid", appId,
				"channel_id", channelId,
				"uid", BtWanSharedPreferencesUtl.getInstance().getUserId()), appKey);
	}

	/** 用户的充值记录 */
	public static void payDetaile(int tag, Context context, RequestCallback callback, String appId,
			String uid, int page, String appKey) {
		post(tag, context, callback, HttpUrls.getPay_list_by_user(), params("appid", appId,
				"uid", uid, "page", page), appKey);
	}

	/** GM初始化: 登记角色, 返回可用道具的gear_id */
	public static void initGM(int tag, Context context, RequestCallback callback, String appId,
			String uid, int serverId, String roleId, String appKey) {
		// Call order does not matter: in the body the fields come out as appid, role_id,
		// server_id, sign, uid.
		post(tag, context, callback, HttpUrls.getInitGM(), params("appid", appId, "uid", uid,
				"server_id", serverId, "role_id", roleId), appKey);
	}

	/** 某档位的道具列表 */
	public static void get_prop(int tag, Context context, RequestCallback callback, String gearId,
			String appId, String appKey) {
		post(tag, context, callback, HttpUrls.getGet_prop(), params("gear_id", gearId,
				"appid", appId), appKey);
	}

	/** GM发放道具给角色 */
	public static void sendProp(int tag, Context context, RequestCallback callback, String appId,
			String uid, int serverId, String roleId, String propId, String appKey) {
		// Sends the same role fields as initGM, plus prop_id.
		post(tag, context, callback, HttpUrls.getSend_prop(), params("appid", appId, "uid", uid,
				"server_id", serverId, "role_id", roleId, "prop_id", propId), appKey);
	}

	/** 问题类型 */
	public static void getQuestionType(int tag, Context context, RequestCallback callback,
			String appId, String appKey) {
		post(tag, context, callback, HttpUrls.getGetQuestionType(), params("appid", appId), appKey);
	}

	/** 提交问题 */
	public static void addQuestion(int tag, Context context, RequestCallback callback,
			String appId, String uid, String typeId, String content, String appKey) {
		// content is user-typed text; FormBody form-encodes it, so no escaping is done here.
		post(tag, context, callback, HttpUrls.getAddQuestion(), params("appid", appId, "uid", uid,
				"type_id", typeId, "content", content), appKey);
	}
}
