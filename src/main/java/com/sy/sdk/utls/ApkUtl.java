/*
 * Reads this app's version name and opens the system installer for a downloaded APK.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 本应用版本与安装apk
 */
public class ApkUtl {

    private static ApkUtl instance;

    private Context context;

    public static synchronized ApkUtl getInstance(Context context) {
        if (instance == null) {
            instance = new ApkUtl();
        }
        // Each call swaps in the caller's application context, so the singleton never holds an
        // Activity, and later calls use the latest context passed.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** 版本名, 取不到时为null */
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 打开系统安装界面安装path处的apk */
    public static void installApp(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is needed because context may not be an Activity, and installApp is static, so
        // it needs no getInstance call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
