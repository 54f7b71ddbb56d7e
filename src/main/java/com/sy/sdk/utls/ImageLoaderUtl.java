/*
 * Loads and pre-caches remote images through Glide. loadImgae shows one image in an ImageView.
 * cacheImage downloads one into Glide's disk cache on a background thread and records its URL.
 * getPicture hands the work to an ImageLoderThread.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.sy.sdk.able.ImageLoadCallback;
import com.sy.sdk.thread.ImageLoderThread;

/**
 *         图片加载工具类
 */
public class ImageLoaderUtl {
    public static void loadImgae(Context cxt, ImageView iv, String url) {
        /**
         * 改正图片地址
         */
        while (url.indexOf("\\") > -1) {
            // replace swaps every backslash at once, so the loop body runs at most once; for
            // example, "a\b\c.png" becomes "a/b/c.png".
            url = url.replace("\\", "/");
        }
        // The application context keeps the load independent of any Activity's lifecycle. The
        // memory cache is skipped and the source image is cached on disk.
        Glide.with(cxt.getApplicationContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(iv);
    }


    /**
     * 调用glide缓存图片
     *
     * @param cxt 上下文
     * @param url 图片网络地址
     */
    public static void cacheImage(final Context cxt, final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // get() blocks until the download finishes, hence the separate thread; the URL
                    // is recorded only if get() did not throw.
                    Glide.with(cxt.getApplicationContext()).load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();//图片缓存
                    BtWanSharedPreferencesUtl.getInstance().setCachAdvertisement(url);// 记录已缓存图片
                } catch (Exception e) {
                    // 缓存失败时不记录
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 使用glide结合handler获得缓存图片
     *
     * @param url      图片地址
     * @param listener ImageLoadCallback
     */
    public static void getPicture(String url, ImageView iv, ImageLoadCallback listener) {
        ImageLoderThread loader = new ImageLoderThread(url, iv, listener);// 开启线程，缓存图片
        loader.start();// 调用glide结合handler获得缓存图片
    }
}
