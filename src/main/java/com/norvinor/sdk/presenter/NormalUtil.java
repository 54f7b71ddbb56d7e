package com.norvinor.sdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.norvinor.sdk.floatBall.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NormalUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A message dialog with up to two buttons; a null button text leaves that button out.
	 */
	public static AlertDialog showCustomDialog(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			boolean cancelable, boolean canceledOnTouchOutside,
			DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(cancelable).setOnCancelListener(cancelListener).setOnDismissListener(dismissListener);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows view as the whole content of a myCorDialog1 dialog, the way UserCenterActivity does:
	 * shown first, then the view set on the window.
	 */
	public static AlertDialog showViewDialog(Activity activity, View view, boolean canceledOnTouchOutside) {
		AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "myCorDialog1")).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
	}

	/** The app's ApplicationInfo with its meta-data, or null. */
	public static ApplicationInfo getAppInfo(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** A device id made from build properties, the same on every call, needing no permission. */
	public static String getUniquePsuedo() {
		String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
		return new UUID(device.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
	}

	/**
	 * The fields every request carries: Action, the stored Token, Serial, and GameId and Channel
	 * from the manifest meta-data ("0" when missing).
	 */
	public static Map<String, String> newParams(Context context, String action) {
		Map<String, String> map = new HashMap<String, String>();
		ApplicationInfo info = getAppInfo(context);
		boolean meta = info != null && info.metaData != null;
		map.put("Action", action);
		map.put("Token", ShareManager.getUserId(context));
		map.put("Serial", getUniquePsuedo());
		map.put("GameId", "" + (meta ? info.metaData.getInt("aiwu.GameId") : 0));
		map.put("Channel", "" + (meta ? info.metaData.getInt("aiwu.Channel") : 0));
		return map;
	}
}
