package com.sy.sdk.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.ImageLoaderUtl;

/**广告: the cached ad picture, opening its page when tapped; closing it ends init*/
public class AdvertisementDialog extends ResLayoutDialog {
	private String imgPath;
	private String drumpUrl;

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setDrumpUrl(String drumpUrl) {
		this.drumpUrl = drumpUrl;
	}

	@Override
	String layoutName() {
		return "dialog_advertisement";
	}

	@Override
	void init() {
		// Init reports success on close, so it closes only through its close button.
		setCancelable(false);
		ImageView image = widget("advertisement_image");
		ImageLoaderUtl.loadImgae(getActivity(), image, imgPath);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(drumpUrl)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(drumpUrl)));
				}
			}
		});
		widget("advertisement_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				CallbackManager.initCallback.initSucceed();
			}
		});
	}
}
