/*
 * Keeps every server address the SDK calls as a mutable static string with a static getter and
 * setter. Most endpoints are built once at class load by appending an index.php query to baseUrl.
 * In that query g=api is common to all, m picks a module (user, notice, package, update, pay,
 * gmpri, question) and a picks the action. Because the joining happens only during class
 * initialization, changing baseUrl later does not move the endpoints; each one must be set on its
 * own. getUrlMap and asset_url are full addresses of their own, not derived from baseUrl.
 */
package com.sy.sdk.model;

/**网络地址*/
public class HttpUrls {


	/**
	 * Written out in full rather than built from baseUrl, so setBaseUrl has no effect on it.
	 */
	private static String getUrlMap = "https://api.platform.example/index.php?g=api&m=index&a=map";
	
	/**
	 * Must stay declared above the endpoint fields that use it. Static fields initialize in
	 * textual order, and Java rejects a forward reference by simple name in a static initializer.
	 */
	private static String baseUrl = "https://api.platform.example/";

	/**
	 * 用户信息图片地址
	 */
	private static String asset_url = "http://www.platform.example";
	

	
	// ===========用户请求地址============
	/**
	 * 初始化地址
	 */
	private static String do_init = baseUrl + "index.php?g=api&m=user&a=do_init";
	
	/**自建用户名注册地址*/
	private static String register_by_user = baseUrl + "index.php?g=api&m=user&a=register_by_user";
	
	/**游客注册地址*/
	private static String register_by_trial = baseUrl + "index.php?g=api&m=user&a=register_by_trial";
	
	/**
	 * 手机号注册地址
	 */
	private static String register_by_mobile = baseUrl + "index.php?g=api&m=user&a=register_by_mobile";

	/**获取短信验证码的通信地址*/
	private static String send_message = baseUrl + "index.php?g=api&m=user&a=send_message";
	
	/**登录的地址*/
	private static String login = baseUrl + "index.php?g=api&m=user&a=login";
	
	/**绑定手机的地址*/
	private static String bind_mobile = baseUrl + "index.php?g=api&m=user&a=bind_mobile";

	/**解绑的地址*/
	private static String unbind_mobile = baseUrl + "index.php?g=api&m=user&a=unbind_mobile";
	
	/**实名认证的地址*/
	private static String id_auth = baseUrl + "index.php?g=api&m=user&a=id_auth";
	
	/**修改密码的地址*/
	private static String modify_password = baseUrl + "index.php?g=api&m=user&a=modify_password";
	
	/**检测验证码是否正确*/
	private static String check_smscode = baseUrl + "index.php?g=api&m=user&a=check_smscode";
	
	/**
	 * 忘记密码
	 */
	private static String forget_password = baseUrl + "index.php?g=api&m=user&a=forget_password";
	
	/**获取对应的平台币*/
	private static String pay_list_by_user = baseUrl + "index.php?g=api&m=user&a=pay_list_by_user";
	/**
	 * Resolves to baseUrl followed by index.php with g=api, m=user, a=refresh_platmoney. It shares
	 * the user module with pay_list_by_user above; only the action differs.
	 */
	private static String refresh_platmoney = baseUrl + "index.php?g=api&m=user&a=refresh_platmoney";
	
	
	
	
	
	
	
	
	/** ===========公告请求地址============*/
	private static String notice_list = baseUrl + "index.php?g=api&m=notice&a=notice_list";
	/**
	 * Shares the notice module with notice_list; the two differ only in the a= action.
	 */
	private static String notice_info = baseUrl + "index.php?g=api&m=notice&a=notice_info";

	
	
	
	
	/**
	 * The two package-module addresses differ only in their action, package_list versus
	 * get_package_code.
	 */
	private static String package_list = baseUrl + "index.php?g=api&m=package&a=package_list";
	private static String get_package_code = baseUrl + "index.php?g=api&m=package&a=get_package_code";
	
	
	/** ===========版本更新地址============*/
	private static String check_update = baseUrl + "index.php?g=api&m=update&a=check_update";
	
	
	/**过渡动画接口*/
	private static String max_speed = baseUrl+"index.php?g=api&m=user&a=max_speed";
	
	/**验证手机号是否存在*/
	private static String exsits_mobile = baseUrl+"index.php?g=api&m=user&a=exsits_mobile";

	
	/**
	 * 支付
	 */
	private static String payReady = baseUrl + "index.php?g=api&m=pay&a=payReady";
	/**
	 * payStart and payQuery sit in the pay module with payReady, and each differs from the others
	 * only in the a= action.
	 */
	private static String payStart = baseUrl + "index.php?g=api&m=pay&a=payStart";
	private static String payQuery = baseUrl + "index.php?g=api&m=pay&a=payQuery";
	
	/**
	 * GM工具相关
	 */
	private static String initGM = baseUrl + "index.php?g=api&m=gmpri&a=do_init";
	/**
	 * The gmpri module groups the GM addresses. initGM uses the action do_init, like the user
	 * do_init field above, so those two addresses differ only in the m= parameter.
	 */
	private static String get_prop = baseUrl + "index.php?g=api&m=gmpri&a=get_prop";
	private static String send_prop = baseUrl + "index.php?g=api&m=gmpri&a=send_prop";
	
	
	/**
	 * 问答相关
	 */
	private static String getQuestionList = baseUrl + "index.php?g=api&m=question&a=get_list";
	/**
	 * All five question addresses share the question module and differ only in the a= action.
	 */
	private static String getQuestionType = baseUrl + "index.php?g=api&m=question&a=get_type";
	private static String addQuestion = baseUrl+"index.php?g=api&m=question&a=add_question";
	private static String questionInfo = baseUrl+"index.php?g=api&m=question&a=get_question_info";
	/**
	 * The action names here are snake-case while the fields are camelCase, so a field name cannot
	 * be used as the action value.
	 */
	private static String addComment = baseUrl+"index.php?g=api&m=question&a=add_comment";
	//================
	
	public static String getSend_prop() {
		return send_prop;
	}

	/**
	 * Each setter replaces one entry only. Nothing rebuilds it from baseUrl afterwards.
	 */
	public static void setSend_prop(String send_prop) {
		HttpUrls.send_prop = send_prop;
	}
	
	public static String getGet_prop() {
		return get_prop;
	}

	public static void setGet_prop(String get_prop) {
		HttpUrls.get_prop = get_prop;
	}

	public static String getInitGM() {
		return initGM;
	}

	/**
	 * Replaces only the GM init address; the user-module address in do_init is a separate field
	 * and stays as it is.
	 */
	public static void setInitGM(String initGM) {
		HttpUrls.initGM = initGM;
	}

	public static String getPayStart() {
		return payStart;
	}

	public static void setPayStart(String payStart) {
		HttpUrls.payStart = payStart;
	}

	public static String getPayQuery() {
		return payQuery;
	}

	public static void setPayQuery(String payQuery) {
		HttpUrls.payQuery = payQuery;
	}

	public static String getPayReady() {
		return payReady;
	}

	public static void setPayReady(String payReady) {
		HttpUrls.payReady = payReady;
	}

	public static String getExsits_mobile() {
		return exsits_mobile;
	}

	public static void setExsits_mobile(String exsits_mobile) {
		HttpUrls.exsits_mobile = exsits_mobile;
	}

	public static String getMax_speed() {
		return max_speed;
	}

	public static void setMax_speed(String max_speed) {
		HttpUrls.max_speed = max_speed;
	}

	public static String getGet_package_code() {
		return get_package_code;
	}

	public static void setGet_package_code(String get_package_code) {
		HttpUrls.get_package_code = get_package_code;
	}

	public static String getCheck_smscode() {
		return check_smscode;
	}

	public static void setCheck_smscode(String check_smscode) {
		HttpUrls.check_smscode = check_smscode;
	}

	public static String getPay_list_by_user() {
		return pay_list_by_user;
	}

	public static void setPay_list_by_user(String pay_list_by_user) {
		HttpUrls.pay_list_by_user = pay_list_by_user;
	}

	public static String getRefresh_platmoney() {
		return refresh_platmoney;
	}

	public static void setRefresh_platmoney(String refresh_platmoney) {
		HttpUrls.refresh_platmoney = refresh_platmoney;
	}

	public static String getGetQuestionList() {
		return getQuestionList;
	}

	public static void setGetQuestionList(String getQuestionList) {
		HttpUrls.getQuestionList = getQuestionList;
	}

	public static String getGetQuestionType() {
		return getQuestionType;
	}

	public static void setGetQuestionType(String getQuestionType) {
		HttpUrls.getQuestionType = getQuestionType;
	}

	public static String getAddQuestion() {
		return addQuestion;
	}

	public static void setAddQuestion(String addQuestion) {
		HttpUrls.addQuestion = addQuestion;
	}

	public static String getQuestionInfo() {
		return questionInfo;
	}

	public static void setQuestionInfo(String questionInfo) {
		HttpUrls.questionInfo = questionInfo;
	}

	public static String getAddComment() {
		return addComment;
	}

	public static void setAddComment(String addComment) {
		HttpUrls.addComment = addComment;
	}

	public static String getForget_password() {
		return forget_password;
	}

	public static void setForget_password(String forget_password) {
		HttpUrls.forget_password = forget_password;
	}

	public static String getCheck_update() {
		return check_update;
	}

	public static void setCheck_update(String check_update) {
		HttpUrls.check_update = check_update;
	}

	public static String getAsset_url() {
		return asset_url;
	}

	/**
	 * asset_url is a plain http address on its own host. setBaseUrl leaves it unchanged, so it
	 * needs its own call when hosts move.
	 */
	public static void setAsset_url(String asset_url) {
		HttpUrls.asset_url = asset_url;
	}

	public static String getPackage_list() {
		return package_list;
	}

	public static void setPackage_list(String package_list) {
		HttpUrls.package_list = package_list;
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String baseUrl) {
		// Changes only what getBaseUrl returns. Endpoints such as do_init or login were joined at
		// class load and keep the previous prefix.
		HttpUrls.baseUrl = baseUrl;
	}

	public static String getGetUrlMap() {
		return getUrlMap;
	}

	public static void setGetUrlMap(String getUrlMap) {
		// Replaces the full map address; nothing else in this class reads it.
		HttpUrls.getUrlMap = getUrlMap;
	}

	public static String getDo_init() {
		return do_init;
	}

	/**
	 * Replaces only the user-module init address; initGM keeps its own value.
	 */
	public static void setDo_init(String do_init) {
		HttpUrls.do_init = do_init;
	}

	public static String getId_auth() {
		return id_auth;
	}

	public static void setId_auth(String id_auth) {
		HttpUrls.id_auth = id_auth;
	}

	public static String getModify_password() {
		return modify_password;
	}

	public static void setModify_password(String modify_password) {
		HttpUrls.modify_password = modify_password;
	}

	public static String getNotice_list() {
		return notice_list;
	}

	public static void setNotice_list(String notice_list) {
		HttpUrls.notice_list = notice_list;
	}

	public static String getNotice_info() {
		return notice_info;
	}

	public static void setNotice_info(String notice_info) {
		HttpUrls.notice_info = notice_info;
	}

	public static String getBind_mobile() {
		return bind_mobile;
	}

	public static void setBind_mobile(String bind_mobile) {
		HttpUrls.bind_mobile = bind_mobile;
	}

	public static String getUnbind_mobile() {
		return unbind_mobile;
	}

	public static void setUnbind_mobile(String unbind_mobile) {
		HttpUrls.unbind_mobile = unbind_mobile;
	}

	public static String getLogin() {
		return login;
	}

	public static void setLogin(String login) {
		HttpUrls.login = login;
	}

	public static String getSend_message() {
		return send_message;
	}

	public static void setSend_message(String send_message) {
		HttpUrls.send_message = send_message;
	}

	public static String getRegister_by_user() {
		return register_by_user;
	}

	public static void setRegister_by_user(String register_by_user) {
		HttpUrls.register_by_user = register_by_user;
	}
	public static String getRegister_by_trial() {
		return register_by_trial;
	}

	public static void setRegister_by_trial(String register_by_trial) {
		HttpUrls.register_by_trial = register_by_trial;
	}

	public static String getRegister_by_mobile() {
		return register_by_mobile;
	}

	/**
	 * Like every setter here, it assigns the static field without synchronization or validation,
	 * so a null or empty string is stored as given.
	 */
	public static void setRegister_by_mobile(String register_by_mobile) {
		HttpUrls.register_by_mobile = register_by_mobile;
	}
}
