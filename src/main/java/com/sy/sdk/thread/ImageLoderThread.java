/*
 * Fetches a bitmap for a URL off the main thread through Glide's blocking request, then hands it,
 * with the target ImageView, to the listener on the main thread. Callers start the thread, and run
 * does the whole job once.
 */
package com.sy.sdk.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.sy.sdk.able.ImageLoadCallback;

/**
 * 使用glide结合handler获得缓存图片: 在子线程里取图(glide有缓存就用缓存), 取到后回到主线程回调
 */
public class ImageLoderThread extends Thread {
    private String url;
    private ImageView iv;
    private ImageLoadCallback listener;
    /**
     * Bound to the main looper, so the posted callback runs on the UI thread whichever thread
     * built this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoderThread(String url, ImageView iv, ImageLoadCallback listener) {
        this.url = url;
        this.iv = iv;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // get() blocks until Glide finishes, which is why this runs on its own thread;
            // SIZE_ORIGINAL keeps the image at its source size.
            final Bitmap bitmap = Glide.with(iv.getContext().getApplicationContext()).load(url).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onImageLoaded(iv, bitmap);
                }
            });
        } catch (Exception e) {
            // 取图失败时不回调
            e.printStackTrace();
        }
    }
}
