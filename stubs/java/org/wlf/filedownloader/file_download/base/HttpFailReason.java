/*
 * Stands in for org.wlf.filedownloader.file_download.base.HttpFailReason of the FileDownloader
 * library, which is not served: the network failure types a FileDownloadStatusFailReason can carry.
 */
package org.wlf.filedownloader.file_download.base;

public final class HttpFailReason {
    /** the host can't be reached (no network, unknown host, refused) */
    public static final String TYPE_NETWORK_DENIED = "TYPE_NETWORK_DENIED";
    /** connecting or reading timed out */
    public static final String TYPE_NETWORK_TIMEOUT = "TYPE_NETWORK_TIMEOUT";

    private HttpFailReason() {
    }
}
