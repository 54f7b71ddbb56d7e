/*
 * Plain no-title dialog whose content is the dialog_loading layout loaded through ReflectResource;
 * it has no logic of its own.
 */
package com.sy.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sy.sdk.resloader.ReflectResource;

/**加载中: shown while a request is out*/
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ReflectResource.getInstance(context).getLayoutView("dialog_loading"));
	}
}
