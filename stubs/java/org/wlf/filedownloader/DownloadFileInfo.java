/*
 * Stands in for org.wlf.filedownloader.DownloadFileInfo of the FileDownloader library, which is
 * not served: one download, its file and how far it has got.
 */
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {
    private final String url;
    private final File file;
    volatile long fileSize = -1;
    volatile long downloadedSize;

    DownloadFileInfo(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return file.getName();
    }

    public String getFilePath() {
        return file.getAbsolutePath();
    }

    /** the size the server announced, -1 while unknown */
    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }
}
