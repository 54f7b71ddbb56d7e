/*
 * A JavaScript bridge object that, once page script calls startRequest, polls the payment-query
 * service for one order and reports the outcome to the global pay callback. startRequest starts a
 * thread that schedules a Timer task, and each tick posts a query to the inner Handler. Query
 * replies arrive in onSuccess, which reports payState 0 as failure and 3 as success. A delayed
 * message stops polling and reports failure if no result was reported within 180000 ms. Results
 * pass through mHandler, which calls the matching CallbackManager.payCallback method and closes
 * the dialog; the shared isCallback flag keeps dismiss and the timeout from reporting after a
 * result.
 */
package com.sy.sdk.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;

import java.util.Timer;
import java.util.TimerTask;

public class JavaScriptCallback {

    /**
     * timer and task stay null until MyThread.run assigns them, which is why every cancelling path
     * checks them for null first.
     */
    private TimerTask task;
    private PayDialog dialog;
    private Context context ;
    private Timer timer;
    private String orderId = "";
    /**
     * Set true by dismiss and by onSuccess when payState is 0 or 3; dismiss and the timeout
     * handler both skip their work once it is true.
     */
    private boolean isCallback = false;

    public JavaScriptCallback (Context context ,String orderId,PayDialog dialog){
        this.context = context;
        this.orderId = orderId;
        this.dialog = dialog;
    }


    /**
     * Reports a cancel only if no result has been reported yet. isCallback is set once a result
     * (failure, success or this cancel) is reported.
     */
    public void dismiss (){
        if(!isCallback){
            isCallback = true;
            if(timer != null){
                timer.cancel();
            }
            if(task != null){
                task.cancel();
            }
            mHandler.sendEmptyMessage(CANCLE);
        }
    }



    /**
     * Runs on the WebView bridge thread; each call starts a new MyThread, which assigns fresh
     * timer and task fields.
     */
    @JavascriptInterface
    public void startRequest(){
        new MyThread().start();
    }

    /**
     * Message codes understood by mHandler; no code uses the value 2.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 3;
    private static final int CANCLE = 4;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    CallbackManager.payCallback.onPaySuccess();
                    break;
                case FAIL:
                    CallbackManager.payCallback.onPayFail("");
                    break;
                case CANCLE:
                    CallbackManager.payCallback.onPayCancle();
                    break;
                default:
                    break;
            }
            // Sits outside the switch, so the dialog closes after any message, including an
            // unknown code.
            dialog.dismiss();
        };
    };

    class MyThread extends Thread implements RequestCallback{
        /**
         * False while a query is outstanding, set back to true by either onSuccess or onError.
         */
        boolean isRequest = true;

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message message) {
                // 查询超时：未报告结果时停止轮询并按支付失败处理
                if (-1 == message.what && !isCallback) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (task != null) {
                        task.cancel();
                    }
                    dialog.dismiss();
                    CallbackManager.payCallback.onPayFail("");

                }
                super.handleMessage(message);
            }
        };


        @Override
        public void onError(int code, String msg) {
            // A failed query only clears the pending state; polling carries on with the next tick.
            isRequest = true;
        }

        @Override
        public void onSuccess(int code, ResultItem item) {
            isRequest = true;
            // state 1 marks a valid query reply; any other payState, such as 1 or 2, leaves
            // polling running.
            if(1 == item.getIntValue("state")){
                if(item.getIntValue("payState") == 0){
                    isCallback = true;
                    if (timer != null) {
                        timer.cancel();
                    }
                    if(task != null){
                        task.cancel();
                    }
                    mHandler.sendEmptyMessage(FAIL);
                }
                if(3 == item.getIntValue("payState")) {
                    isCallback = true;
                    if (timer != null) {
                        timer.cancel();
                    }
                    if(task != null){
                        task.cancel();
                    }
                    mHandler.sendEmptyMessage(SUCCESS);
                }
            }
        }


        void request(){
            isRequest = false;
            HttpManager.payQuery(1, context, this, orderId,
                    BTSDKConstants.appKey);
        }

        @Override
        public void run() {
            timer = new Timer();
            // 每 3 秒查询一次订单状态
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the query is handed to
                    // handler's thread to run there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            request();
                        }
                    });
                }
            };
            // The first query goes out after 100 ms and then every 3000 ms; by the 180000 ms
            // timeout, ticks at 100, 3100 … 177100 ms give 60 queries.
            timer.schedule(task, 100,3000);
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessageDelayed(msg, 180000);
            // Thread.run with no Runnable returns at once, so this thread ends here while polling
            // goes on in the Timer.
            super.run();
        }
    }

}
