/*
 * Wraps the static FileDownloader API. initFileDownloader must run first, to set the download
 * folder under the app's internal files directory along with the task count and retry count. After
 * that, downloads are started or deleted by URL.
 */
package com.sy.sdk.utls;

import android.content.Context;

import com.sy.sdk.able.OnDownloadStatusListener;
import com.sy.sdk.model.BTSDKConstants;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;

/**
 * 下载工具类: 文件下载到 files/SYSDK/Download/
 */
public class DownloadUtl {
	private static DownloadUtl instance;

	public static synchronized DownloadUtl getInstance() {
		if (instance == null) {
			instance = new DownloadUtl();
		}
		return instance;
	}

	/**
	 * 初始化下载器
	 *
	 * @param taskSize   同时下载的任务数
	 * @param retryTimes 网络出错时重试的次数
	 */
	public static void initFileDownloader(Context context, int taskSize, int retryTimes) {
		// BTW_FOLDER_PATH is joined straight to "Download", so it needs its own trailing '/'.
		String dir = context.getFilesDir().getAbsolutePath() + "/" + BTSDKConstants.BTW_FOLDER_PATH + "Download";
		FileDownloader.init(dir, taskSize, retryTimes);
	}

	/** 开始下载, listener收听这次下载的进度和结果 */
	public static void startDownFile(String url, OnDownloadStatusListener listener) {
		// The listener is registered before the start call, so status updates from the new
		// download reach it.
		FileDownloader.registerDownloadStatusListener(listener);
		FileDownloader.start(url);
	}

	/** 删除下载记录和已下载的文件 */
	public void deleteDownloadFile(String url, OnDeleteDownloadFileListener listener) {
		FileDownloader.delete(url, true, listener);
	}
}
