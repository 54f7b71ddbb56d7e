/*
 * Static helpers that report a device identifier, brand, model, OS release and primary CPU ABI
 * from Build and the system services.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class TelephoneUtl {

    /**
     * 设备号; 系统不给IMEI时(无权限或Android 10起)用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            // Without the phone-state permission this throws SecurityException, which is caught; a
            // null result and the exception both lead to the ANDROID_ID fallback.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null: "" when neither source gives a value.
        return imei == null ? "" : imei;
    }

    /** 手机品牌 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** cpu架构, 如armeabi-v7a */
    @SuppressWarnings("deprecation")
    public static String getCPUABI() {
        return Build.CPU_ABI;
    }
}
