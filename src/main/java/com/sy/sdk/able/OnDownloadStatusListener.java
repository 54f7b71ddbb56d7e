/*
 * Adapts the downloader's status callbacks into three abstract hooks for subclasses. Downloading
 * passes straight through, while completed and failed first unregister this listener from
 * FileDownloader and then forward. After either end, the instance hears no further status events
 * unless it is registered again.
 */
package com.sy.sdk.able;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * 下载状态监听: 把下载器的状态转成进度, 完成和失败三个回调. 完成或失败后不再收听.
 */
public abstract class OnDownloadStatusListener implements OnFileDownloadStatusListener {

	public abstract void onFileDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

	public abstract void onFileDownCompleted(DownloadFileInfo downloadFileInfo);

	public abstract void onFileDownFailed(String url, DownloadFileInfo downloadFileInfo,
			FileDownloadStatusFailReason failReason);

	@Override
	public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed,
			long remainingTime) {
		// Speed and remaining time are forwarded unchanged, and the registration is kept.
		onFileDownloading(downloadFileInfo, downloadSpeed, remainingTime);
	}

	@Override
	public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
		// Unregistering before the subclass runs lets the subclass hook register again without
		// that registration being removed afterwards.
		FileDownloader.unregisterDownloadStatusListener(this);
		onFileDownCompleted(downloadFileInfo);
	}

	@Override
	public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
			FileDownloadStatusFailReason failReason) {
		FileDownloader.unregisterDownloadStatusListener(this);
		onFileDownFailed(url, downloadFileInfo, failReason);
	}
}
