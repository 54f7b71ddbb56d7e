/*
 * Lazily created singleton that shows short toasts; showErrorMessage looks up the text for a
 * server status through ErrorMessage and shows it the same way.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.widget.Toast;

import com.sy.sdk.model.ErrorMessage;

/**
 * 提示
 */
public class ToastUtls {

    private static ToastUtls instance;

    public static synchronized ToastUtls getInstance() {
        if (instance == null) {
            instance = new ToastUtls();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示服务器状态码对应的错误信息
     */
    public void showErrorMessage(Context context, int status) {
        showToast(context, ErrorMessage.getInstance().getErrorMessage(context, status));
    }
}
