/*
 * Receives the target ImageView together with the bitmap loaded for it.
 */
package com.sy.sdk.able;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** 图片加载完成回调 */
public interface ImageLoadCallback {
	void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
