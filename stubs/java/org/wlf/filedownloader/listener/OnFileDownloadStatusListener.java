/*
 * Stands in for org.wlf.filedownloader.listener.OnFileDownloadStatusListener of the FileDownloader
 * library, which is not served: the three statuses this SDK listens to, and the fail reason.
 */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnFileDownloadStatusListener {

    /** Some bytes came in; downloadSpeed in KB/s, remainingTime in seconds (-1 if unknown). */
    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

    class FileDownloadStatusFailReason extends Exception {
        public static final String TYPE_URL_ILLEGAL = "TYPE_URL_ILLEGAL";
        public static final String TYPE_STORAGE_SPACE_IS_FULL = "TYPE_STORAGE_SPACE_IS_FULL";
        public static final String TYPE_UNKNOWN = "TYPE_UNKNOWN";

        private final String type;

        public FileDownloadStatusFailReason(String detailMessage, String type) {
            super(detailMessage);
            this.type = type;
        }

        /** one of the TYPE_ constants here or in HttpFailReason */
        public String getType() {
            return type;
        }
    }
}
