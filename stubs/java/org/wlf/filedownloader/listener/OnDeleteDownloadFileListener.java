/*
 * Stands in for org.wlf.filedownloader.listener.OnDeleteDownloadFileListener of the FileDownloader
 * library, which is not served: told once a download's record (and maybe its file) is gone.
 */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDeleteDownloadFileListener {

    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);
}
