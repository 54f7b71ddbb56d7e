/*
 * Downloads an update package on a worker thread and shows its progress in the dialog. The
 * download listener posts each event to the handler as a message: what 1 carries the percent in
 * arg1, 2 carries the downloaded file's path in obj, and 0 reports a failure. On completion the
 * handler starts the APK install and removes the downloader's entry for the URL. On failure it
 * reports 54 (mandatory update) or 53 through the init callback and closes the dialog. gameSize is
 * set by the listener before each progress message and read when that message is handled.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.able.OnDownloadStatusListener;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.UpdatingDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.DownloadUtl;
import com.sy.sdk.utls.FileSizeUtil;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.UpdatingView;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.file_download.base.HttpFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class UpdatingPresenter {

    private UpdatingDialog dialog;
    private UpdatingView view;
    private Context context;
    private ReflectResource resource;
    private String updateUrl;
    private boolean isMandatory;


    public UpdatingPresenter(UpdatingView view, Context context, UpdatingDialog dialog, String updateUrl, boolean isMandatory) {
        this.dialog = dialog;
        this.updateUrl = updateUrl;
        this.view = view;
        this.resource = ReflectResource.getInstance(context);
        this.context = context;
        this.isMandatory = isMandatory;
    }

    /**
     * Download starts as soon as the view is set up; the dialog offers no start or cancel control
     * here.
     */
    public void initView() {
        new DownThread().start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                // The title is rebuilt on each progress message from the resource hint plus the
                // latest gameSize.
                StringBuffer buff = new StringBuffer();
                buff.append(resource.getString("updating_hint")).append("\n");
                buff.append("游戏大小(").append(gameSize).append(")");
                titleTv().setText(buff.toString());

                // arg1 holds the whole percent worked out in onFileDownloading.
                int p = msg.arg1;
                progressBar().setProgress(p);
                progressTv().setText(p + "%");
            } else if (msg.what == 0) {
                //callback
                CallbackManager.initCallback.initDefeated(isMandatory ? 54 : 53);
                // Closes the dialog after the failure code has been reported, 54 when the update
                // is mandatory and 53 otherwise.
                dismiss();
            } else if (msg.what == 2) {
                String apkPath = (String) msg.obj;
                ApkUtl.installApp(apkPath, context);
                // The false flag asks the downloader to drop only its entry for the URL and keep
                // the downloaded file on disk for the installer.
                FileDownloader.delete(updateUrl, false, null);
            }

        }
    };

    private String gameSize;

    class DownThread extends Thread {
        @Override
        public void run() {
            // Listener callbacks never change views themselves; they only post messages to the
            // handler.
            DownloadUtl.startDownFile(updateUrl, new DownloadStatusListener());
            super.run();
        }

        class DownloadStatusListener extends OnDownloadStatusListener {

            @Override
            public void onFileDownCompleted(DownloadFileInfo downloadFileInfo) {
                //安装游戏
                Message message = new Message();
                message.obj = downloadFileInfo.getFilePath();
                message.what = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onFileDownFailed(String url, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
                // Maps the failure type to a hint: a bad URL, full storage, network denied or
                // timeout each get their own text, and any other type gets the generic download
                // error.
                String hint = "";
                String type = failReason.getType();
                if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(type)) {
                    hint = "下载地址错误";
                } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(type)) {
                    hint = "本地存储空间不足";
                } else if (HttpFailReason.TYPE_NETWORK_DENIED.equals(type)) {
                    hint = "无法访问网络";
                } else if (HttpFailReason.TYPE_NETWORK_TIMEOUT.equals(type)) {
                    hint = "连接超时";
                } else {
                    hint = "下载出错";
                }
                //删除文件
                DownloadUtl.getInstance().deleteDownloadFile(updateUrl, null);
                ToastUtls.getInstance().showToast(context, hint);

                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFileDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
                // The size text is the formatted total size with an M suffix, refreshed on every
                // progress event.
                gameSize = FileSizeUtil.FormetFileSize(downloadFileInfo.getFileSizeLong(), 3) + "M";
                float fileSizeLong = downloadFileInfo.getFileSizeLong();
                float downloadedSizeLong = downloadFileInfo.getDownloadedSizeLong();
                // Float division then truncation: 1,250,000 of 5,000,000 bytes gives 25. With a
                // total of 0, the result is NaN (cast to 0) or infinity (cast to
                // Integer.MAX_VALUE).
                int p = (int) (100.0F * downloadedSizeLong / fileSizeLong);
                Message message = new Message();
                message.what = 1;
                message.arg1 = p;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * The reference is kept, so whether a repeat call closes anything depends on isHidden alone.
     */
    private void dismiss() {
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
        }
    }

    private ProgressBar progressBar() {
        return view.progressBar();
    }

    private TextView progressTv() {
        return view.progressTv();
    }

    private TextView titleTv() {
        return view.titleTv();
    }


}
