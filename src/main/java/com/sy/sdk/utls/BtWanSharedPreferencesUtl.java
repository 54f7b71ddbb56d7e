/*
 * Keeps the SDK's account, login, speed, float-ball and ad settings in one private
 * SharedPreferences file named NAME. One eagerly built instance holds the handle, and
 * initSharedPreferences sets or replaces it. Until the first initSharedPreferences call, sp is
 * null and every accessor throws NullPointerException. Keys that were never written read back as
 * fixed defaults.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sdk本地配置(账号, 登录方式, 加速倍数, 悬浮球, 广告)
 */
public class BtWanSharedPreferencesUtl {

    private static final String NAME = "SYSDK";

    /**
     * Built when the class loads, so getInstance never returns null and callers may keep the
     * reference across re-initialisation.
     */
    private static final BtWanSharedPreferencesUtl instance = new BtWanSharedPreferencesUtl();

    private SharedPreferences sp;

    /** 每次初始化都换到这个context的配置, 已取得的实例随之更新 */
    public static void initSharedPreferences(Context context) {
        // The application context is used so that the static instance does not keep an Activity
        // alive.
        instance.sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static BtWanSharedPreferencesUtl getInstance() {
        return instance;
    }

    private String get(String key) {
        // A missing key reads as "", so callers cannot tell an unset value from a stored empty
        // string.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get sees the new value; under the SharedPreferences contract, a null value
        // removes the key, which then reads back as "".
        sp.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getUserName() {
        return get("userName");
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public String getPwd() {
        return get("pwd");
    }

    public void setPwd(String pwd) {
        put("pwd", pwd);
    }

    public String getUserId() {
        return get("userId");
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public String getPhone() {
        return get("phone");
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getIDno() {
        return get("IDno");
    }

    public void setIDno(String IDno) {
        put("IDno", IDno);
    }

    public String getIDnoName() {
        return get("IDnoName");
    }

    public void setIDnoName(String IDnoName) {
        put("IDnoName", IDnoName);
    }

    public void setIconUrl(String iconUrl) {
        put("iconUrl", iconUrl);
    }

    /** 默认自动登录 */
    public boolean getAutoLogin() {
        return sp.getBoolean("autoLogin", true);
    }

    public void setAutoLogin(boolean autoLogin) {
        put("autoLogin", autoLogin);
    }

    /** 0: 账号登录, 1: 手机登录 */
    public int getLoginStyle() {
        return sp.getInt("loginStyle", 0);
    }

    public void setLoginStyle(int loginStyle) {
        sp.edit().putInt("loginStyle", loginStyle).apply();
    }

    /** 加速倍数; 未设置时不限, 登录后取与服务器max_speed的较小值 */
    public int getSpeed() {
        // With Integer.MAX_VALUE as the default, any real limit wins a minimum taken against it,
        // e.g. Math.min(MAX_VALUE, 4) is 4.
        return sp.getInt("speed", Integer.MAX_VALUE);
    }

    public void setSpeed(int speed) {
        sp.edit().putInt("speed", speed).apply();
    }

    public boolean getShowFloat() {
        return sp.getBoolean("showFloat", false);
    }

    public void showFloat(boolean show) {
        put("showFloat", show);
    }

    public void allowSpeed(boolean allow) {
        put("allowSpeed", allow);
    }

    public void showAd(boolean show) {
        put("showAd", show);
    }

    public void setAdUrl(String adUrl) {
        put("adUrl", adUrl);
    }

    public void setAdDumpUrl(String adDumpUrl) {
        put("adDumpUrl", adDumpUrl);
    }

    /** 已缓存的广告图片地址 */
    public String getCachAdvertisement() {
        return get("cachAdvertisement");
    }

    public void setCachAdvertisement(String url) {
        put("cachAdvertisement", url);
    }
}
