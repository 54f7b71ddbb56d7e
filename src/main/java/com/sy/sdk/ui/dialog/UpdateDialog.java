package com.sy.sdk.ui.dialog;

import android.view.View;

import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.DialogUtl;

/**升级提示: accepting downloads the update; an optional one may be declined, and init goes on*/
public class UpdateDialog extends ResLayoutDialog {
	private String updateUrl;
	private boolean mandatory;

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	@Override
	String layoutName() {
		return "dialog_update";
	}

	@Override
	void init() {
		// Init waits on this dialog, so it closes only through its buttons.
		setCancelable(false);
		widget("update_confirm").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtl.showUpdatingDialog(getActivity(), updateUrl, mandatory);
				dismiss();
			}
		});
		View cancel = widget("update_cancel");
		cancel.setVisibility(mandatory ? View.GONE : View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				CallbackManager.initCallback.initSucceed();
			}
		});
	}
}
