/*
 * Sends asynchronous GET and POST requests through one shared OkHttpClient and delivers each
 * outcome to a RequestCallback on the main thread. Each request method enqueues a call and turns
 * the reply into either a ResultItem parsed from the body or an error string. It then posts that
 * result through a new UIHandler, with SUCCESS or ERROR in what and the caller's flag in arg1. A
 * failed call is retried by re-enqueueing the same request with the same callback, counted in the
 * static loadTimes that all requests share. postHttp also shows a loading dialog, which its
 * callbacks hide.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 使用okhttp库进行联网
 */

public class HttpUtl {
    /**
     * These are the what codes UIHandler dispatches on: SUCCESS carries a ResultItem in obj, and
     * ERROR carries a String.
     */
    protected static final int SUCCESS = 18;
    protected static final int ERROR = 19;
    /**
     * With loadTimes counting from 0 up to 3, a request is tried at most four times: the original
     * call plus three re-enqueues.
     */
    private static int maxLoadTimes = 3;
    /**
     * A single counter serves every request in flight, and each new request resets it to 0, so
     * overlapping requests share one retry budget.
     */
    private static int loadTimes;
    private static OkHttpClient client;

    public static OkHttpClient getClient(Context mContext) {
        // The client is built lazily on first use and reused afterwards, with 10-second connect
        // and read timeouts. A timeout reaches onFailure as SocketTimeoutException.
        if (null == client) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
        }
        return client;
    }

    public static void getHttp(final Context mContext, final int flag, final String url, final
    RequestCallback listener) {
        final OkHttpClient client = getClient(mContext);
        Request.Builder mBuilder = new Request.Builder().url(url);
        // All three request methods add the same browser-style header set; max-age=0 asks caches
        // to revalidate.
        mBuilder.addHeader("Cache-Control", "max-age=0");
        mBuilder.addHeader("Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        mBuilder.addHeader("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
        mBuilder.addHeader("Accept-Language", "zh-CN, en-US");
        mBuilder.addHeader("X-Requested-With", "com.android.browser");
        loadTimes = 0;
        // enqueue runs the callbacks on an OkHttp worker thread, which is why results go through
        // UIHandler to reach the main thread.
        client.newCall(mBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads and closes the body, and the JSON is parsed here, off the
                    // main thread.
                    String content = response.body().string();
                    ResultItem item = BeanUtl.getResultItemByJson(content);
                    if (null != listener) {
                        UIHandler mHandler = new UIHandler(listener);
                        Message msg = new Message();
                        msg.what = SUCCESS;
                        msg.arg1 = flag;
                        msg.obj = item;
                        mHandler.sendMessage(msg);
                    }

                } else {
                    // Non-200 responses are closed without reading the body. A 404 gets its own
                    // message, and every other code gets the generic one.
                    response.close();
                    if (null != listener) {
                        UIHandler mHandler = new UIHandler(listener);
                        Message msg = new Message();
                        msg.what = ERROR;
                        msg.arg1 = flag;
                        msg.obj = response.code() == 404 ? "未找到服务器..." : "连接出错...";
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException) {
                    // Only timeouts are retried here. Re-enqueueing call.request() with this same
                    // callback keeps the listener and flag. After four timeouts in a row,
                    // loadTimes has gone 0→1→2→3, and the fourth failure reports "连接超时...".
                    if (loadTimes < maxLoadTimes) {
                        loadTimes++;
                        client.newCall(call.request()).enqueue(this);
                    } else {
                        if (null != listener) {
                            UIHandler mHandler = new UIHandler(listener);
                            Message msg = new Message();
                            msg.what = ERROR;
                            msg.arg1 = flag;
                            msg.obj = "连接超时...";
                            mHandler.sendMessage(msg);
                        }
                        e.printStackTrace();
                    }
                } else {
                    // Any other IOException is reported as "网络未连接" with no retry.
                    if (null != listener) {
                        UIHandler mHandler = new UIHandler(listener);
                        Message msg = new Message();
                        msg.what = ERROR;
                        msg.arg1 = flag;
                        msg.obj = "网络未连接";
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    public static void loadImage(final Context mContext, String url) {
        OkHttpClient client = getClient(mContext);
        Request.Builder builder = new Request.Builder().url(url);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {

                    File appDir = new File(Environment.getExternalStorageDirectory(), "SYSDK/");
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    String fileName = "advertisement.png";

                    File initialFile = new File(appDir, fileName);
                    if (!initialFile.exists()) {
                        initialFile.mkdirs();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("下载图片", e.toString());
            }
        });
    }

    public static void postHttp(final Context mContext, final int flag, final String url,
                                final RequestBody body, final RequestCallback listener) {
        // The dialog is shown before enqueueing and hidden at the start of both callbacks, so it
        // also disappears before any retry goes out.
        DialogUtl.showLoading(mContext);
        final OkHttpClient client = getClient(mContext);
        Request.Builder mBuilder = new Request.Builder().url(url).post(body);
        mBuilder.addHeader("Cache-Control", "max-age=0");
        mBuilder.addHeader("Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        mBuilder.addHeader("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
        mBuilder.addHeader("Accept-Language", "zh-CN, en-US");
        mBuilder.addHeader("X-Requested-With", "com.android.browser");
        loadTimes = 0;
        client.newCall(mBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DialogUtl.hideLoading();
                if (response.code() == 200) {
                    String content = response.body().string();
                    ResultItem item = BeanUtl.getResultItemByJson(content);

                    if (null != listener) {
                        UIHandler mHandler = new UIHandler(listener);
                        Message msg = mHandler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.arg1 = flag;
                        msg.obj = item;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    response.close();
                }

                // This check runs after the success branch so exactly one message goes out per
                // response: SUCCESS for 200 and ERROR for any other code.
                if (response.code() != 200 && null != listener) {
                    UIHandler mHandler = new UIHandler(listener);
                    Message msg = mHandler.obtainMessage();
                    msg.what = ERROR;
                    msg.arg1 = flag;
                    msg.obj = response.code() == 404 ? "未找到服务器..." : "连接出错...";
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtl.hideLoading();
                try {
                    // On a timeout with retries left, the listener first gets onError with
                    // "正在重新连接..." and then the request is re-enqueued. A caller can therefore see
                    // several onError calls before the final onSuccess or onError.
                    if (e instanceof SocketTimeoutException
                            && loadTimes < maxLoadTimes) {
                        loadTimes++;
                        if (null != listener) {
                            UIHandler mHandler = new UIHandler(listener);
                            Message msg = new Message();
                            msg.what = ERROR;
                            msg.arg1 = flag;
                            msg.obj = "正在重新连接...";
                            mHandler.sendMessage(msg);
                        }
                        client.newCall(call.request()).enqueue(this);
                        return;
                    }
                    // Reached once the retries are used up, or for any non-timeout failure; only a
                    // timeout produces the "连接超时..." text.
                    if (null != listener) {
                        UIHandler mHandler = new UIHandler(listener);
                        Message msg = new Message();
                        msg.what = ERROR;
                        msg.arg1 = flag;
                        msg.obj = e instanceof SocketTimeoutException ? "连接超时..." : "连接出错...";
                        mHandler.sendMessage(msg);
                    }
                } catch (NullPointerException npe) {
                    if (null != listener) {
                        UIHandler mHandler = new UIHandler(listener);
                        Message msg = new Message();
                        msg.what = ERROR;
                        msg.arg1 = flag;
                        msg.obj = "连接出错...";
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Unlike postHttp, this shows no dialog, drops a 200 reply with an empty body without calling
     * the listener, and retries every IOException, not only timeouts.
     */
    public static void postHttpNoLoading(final Context mContext, final int flag, final String
            url, final RequestBody body, final RequestCallback listener) {
        final OkHttpClient client = getClient(mContext);
        Request.Builder mBuilder = new Request.Builder().url(url).post(body);
        mBuilder.addHeader("Cache-Control", "max-age=0");
        mBuilder.addHeader("Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        mBuilder.addHeader("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
        mBuilder.addHeader("Accept-Language", "zh-CN, en-US");
        mBuilder.addHeader("X-Requested-With", "com.android.browser");
        loadTimes = 0;
        client.newCall(mBuilder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null != listener) {
                    UIHandler mHandler = new UIHandler(listener);
                    Message msg = mHandler.obtainMessage();
                    switch (response.code()) {
                        case 200:
                            String content = response.body().string();
                            // An empty body returns before sendMessage, so the listener is never
                            // told about this response.
                            if (TextUtils.isEmpty(content)) {
                                return;
                            } else {
                                ResultItem item = BeanUtl.getResultItemByJson(content);
                                msg.what = SUCCESS;
                                msg.arg1 = flag;
                                msg.obj = item;
                                break;
                            }
                        // Non-200 codes arrive here, while the 200 path breaks before reaching
                        // this branch.
                        default:
                            response.close();
                            msg.what = ERROR;
                            msg.arg1 = flag;
                            msg.obj = response.code() == 404 ? "未找到服务器..." : "连接出错...";
                            break;
                    }

                    if (null != mHandler) {
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (null != listener) {
                    UIHandler mHandler = new UIHandler(listener);
                    Message msg = mHandler.obtainMessage();
                    try {
                        // Every kind of failure counts against the limit, and each retry also
                        // sends "正在重新连接...". After the third retry the final message is "连接超时...",
                        // even when the cause was not a timeout.
                        if (loadTimes < maxLoadTimes) {
                            loadTimes++;
                            if (null != listener) {
                                msg.what = ERROR;
                                msg.arg1 = flag;
                                msg.obj = "正在重新连接...";
                            }
                            client.newCall(call.request()).enqueue(this);
                        } else {
                            if (null != listener) {
                                msg.what = ERROR;
                                msg.arg1 = flag;
                                msg.obj = "连接超时...";
                            }
                        }
                    } catch (NullPointerException npe) {
                        msg.what = ERROR;
                        msg.arg1 = flag;
                        msg.obj = "连接出错...";
                    }
                    if (null != mHandler) {
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Bound to the main looper, so onSuccess and onError run on the UI thread whichever thread
     * sent the message. A new instance is created for every message.
     */
    @SuppressLint("HandlerLeak")
    static class UIHandler extends Handler {
        /**
         * handleMessage overwrites the listener field from this reference before each callback.
         */
        private WeakReference mWeakReference;
        RequestCallback listener;

        public UIHandler(RequestCallback listener) {
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference(listener);
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != mWeakReference) {
                // The obj cast follows what: SUCCESS must carry a ResultItem, and ERROR may carry
                // anything whose toString is the error text.
                switch (msg.what) {
                    case SUCCESS:
                        listener = (RequestCallback) mWeakReference.get();
                        if (null != listener) {
                            ResultItem item = (ResultItem) msg.obj;
                            listener.onSuccess(msg.arg1, item);
                        }
                        break;
                    case ERROR:
                        listener = (RequestCallback) mWeakReference.get();
                        if (null != listener) {
                            String errorMsg = msg.obj.toString();
                            listener.onError(msg.arg1, errorMsg);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }

    }
}
