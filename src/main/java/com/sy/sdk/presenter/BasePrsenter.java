/*
 * Helpers shared by presenters: a toast through the ToastUtls singleton and a guarded dismissal of
 * dialog fragments.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;

import com.sy.sdk.utls.ToastUtls;

/**
 * presenter的公共方法
 */
@SuppressLint("NewApi")
public class BasePrsenter {

	protected void showToast(Context context, String msg) {
		ToastUtls.getInstance().showToast(context, msg);
	}

	/** 关闭弹框, 与各presenter的dismiss一样只在显示时关闭 */
	protected void fragmentDialogDismiss(DialogFragment dialog) {
		// A null dialog is ignored, so callers may pass one that was never created.
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}
}
