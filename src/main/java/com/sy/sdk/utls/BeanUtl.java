/*
 * Static helpers used across the SDK: runtime permission requests, reflective empty-field checks
 * with a toast, background process cleanup, JSON-to-ResultItem parsing, phone and ID number format
 * checks, and date formatting.
 */
package com.sy.sdk.utls;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.sy.sdk.model.ResultItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具
 */
public class BeanUtl {

    /**
     * 申请还没有的权限
     */
    public static void requestPermission(Context context, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            // Only missing permissions are requested, and nothing happens when all are granted.
            // context must be an Activity, and the result arrives in its
            // onRequestPermissionsResult with requestCode.
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /**
     * 对象为null或有空的字符串字段时提示并返回true
     */
    public static boolean checkObjIsEmpty(Context context, Object obj) {
        if (obj == null) {
            ToastUtls.getInstance().showToast(context, "参数不能为空");
            return true;
        }
        for (Field field : obj.getClass().getDeclaredFields()) {
            // Only non-static String fields declared on the object's own class are checked;
            // inherited fields and other types are skipped.
            if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            field.setAccessible(true);
            try {
                // null and "" count as empty, but a single space does not. The first empty field
                // met in reflection order names the toast and ends the check.
                if (TextUtils.isEmpty((String) field.get(obj))) {
                    ToastUtls.getInstance().showToast(context, field.getName() + "不能为空");
                    return true;
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is logged and treated as filled.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 清理后台进程, 释放内存
     */
    public static void onClearMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Larger importance values mean less important, so only processes ranked below visible
            // are killed, and this app's own package is skipped.
            if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                for (String pkg : info.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
    }

    /**
     * 服务器返回的json; 不是json对象时为空结果(status为0)
     */
    public static ResultItem getResultItemByJson(String json) {
        try {
            return new ResultItem(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not a JSON object, a JSON array included, yields an empty ResultItem
            // instead of an exception.
            return new ResultItem(new JSONObject());
        }
    }

    public static boolean checkIsMobile(String phone) {
        // Exactly 11 digits, starting with 1 and then 3 to 9: 13800000000 passes, 12800000000
        // fails.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 15位或18位(末位可为X)身份证号
     */
    public static boolean checkIsIDcard(String idCard) {
        // Checks format only, with no checksum; 17 digits followed by x passes.
        return idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    public static String formatDateMin(long time) {
        // time is milliseconds since the epoch, shown in the default time zone, so 0 gives
        // 1970-01-01 00:00 in UTC. A new formatter each call avoids sharing one SimpleDateFormat
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
