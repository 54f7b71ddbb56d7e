/*
 * Lazily built singleton that reads width and height from the display metrics on each call instead
 * of caching them.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtl {

    private static ScreenUtl instance;

    private Context context;

    public static synchronized ScreenUtl getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtl();
        }
        // Replaced on every call; storing the application context stops the static field from
        // holding an Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
