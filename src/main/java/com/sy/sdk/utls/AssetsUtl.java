/*
 * Copies the bundled resource APK from assets into a cache directory, wrapped as an RxJava
 * Observable.
 */
package com.sy.sdk.utls;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * assets文件工具
 */
public class AssetsUtl {

    private static final String RESOURCE_APK = "SYSdkResources.apk";

    /**
     * 把assets里的资源apk复制到cachePath, 订阅时发出是否成功
     */
    public static Observable<Boolean> initResourceApk(final Context context, final String cachePath) {
        // fromCallable defers the copy until subscription and repeats it on every subscription; an
        // IOException becomes false, while other exceptions reach onError.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    FileUtl.checkDirExist(cachePath);
                    FileUtl.inputstreamToFile(context.getAssets().open(RESOURCE_APK),
                            new File(cachePath, RESOURCE_APK));
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });
    }
}
