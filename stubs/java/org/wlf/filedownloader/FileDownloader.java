/*
 * Stands in for org.wlf.filedownloader.FileDownloader of the FileDownloader library, which is not
 * served: just the calls this SDK makes. A download runs over HttpURLConnection on a background
 * thread into the download folder, retried on network failures; its progress, completion or fail
 * reason goes to the registered listeners on the main looper.
 */
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.file_download.base.HttpFailReason;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileDownloader {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private static File downloadDir;
    private static int retryTimes;
    private static ExecutorService executor;
    private static Handler mainHandler;
    private static final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, DownloadFileInfo> downloads = new ConcurrentHashMap<>();

    private FileDownloader() {
    }

    /** downloads go to downloadDir, taskSize at a time, each tried retryTimes more after a network failure */
    public static synchronized void init(String downloadDir, int taskSize, int retryTimes) {
        FileDownloader.downloadDir = new File(downloadDir);
        FileDownloader.retryTimes = retryTimes;
        if (executor == null) {
            executor = Executors.newFixedThreadPool(taskSize);
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        listeners.remove(listener);
    }

    public static void start(final String url) {
        String name = url == null ? "" : url.replaceFirst("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        final DownloadFileInfo info = new DownloadFileInfo(url, new File(downloadDir, name.isEmpty() ? "download" : name));
        downloads.put(String.valueOf(url), info);
        if (url == null || !url.matches("(?i)https?://[^/?#]+.*")) {
            finish(info, new FileDownloadStatusFailReason("illegal url: " + url, FileDownloadStatusFailReason.TYPE_URL_ILLEGAL));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; ; attempt++) {
                    try {
                        download(info);
                        finish(info, null);
                        return;
                    } catch (FileDownloadStatusFailReason reason) {
                        boolean network = HttpFailReason.TYPE_NETWORK_DENIED.equals(reason.getType())
                                || HttpFailReason.TYPE_NETWORK_TIMEOUT.equals(reason.getType());
                        if (!network || attempt >= retryTimes) {
                            finish(info, reason);
                            return;
                        }
                    }
                }
            }
        });
    }

    /** forgets the download of url; deleteDownloadedFile also removes its file */
    public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
        DownloadFileInfo info = downloads.remove(String.valueOf(url));
        if (info != null && deleteDownloadedFile) {
            new File(info.getFilePath()).delete();
        }
        if (listener != null) {
            listener.onDeleteDownloadFileSuccess(info);
        }
    }

    private static void download(DownloadFileInfo info) throws FileDownloadStatusFailReason {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new FileDownloadStatusFailReason("HTTP " + code + " for " + info.getUrl(),
                        FileDownloadStatusFailReason.TYPE_UNKNOWN);
            }
            info.fileSize = conn.getContentLengthLong();
            // Each attempt restarts at byte 0 and overwrites the file, so a retry downloads
            // everything again; this stub has no resume of a partial download, unlike the
            // FileDownloader library, which offers breakpoint resume.
            info.downloadedSize = 0;
            File file = new File(info.getFilePath());
            file.getParentFile().mkdirs();
            if (info.fileSize > file.getParentFile().getUsableSpace()) {
                throw new FileDownloadStatusFailReason("no room for " + info.fileSize + " bytes",
                        FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long start = System.currentTimeMillis();
                long last = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    try {
                        out.write(buf, 0, n);
                    } catch (IOException e) {
                        throw new FileDownloadStatusFailReason(e.toString(), FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL);
                    }
                    info.downloadedSize += n;
                    long now = System.currentTimeMillis();
                    if (now - last >= PROGRESS_INTERVAL_MS || info.downloadedSize == info.fileSize) {
                        last = now;
                        float speed = info.downloadedSize / 1024f / Math.max(now - start, 1) * 1000;
                        long remaining = info.fileSize < 0 ? -1
                                : (long) ((info.fileSize - info.downloadedSize) / 1024f / Math.max(speed, 0.001f));
                        progress(info, speed, remaining);
                    }
                }
            }
            if (info.fileSize >= 0 && info.downloadedSize != info.fileSize) {
                throw new FileDownloadStatusFailReason("connection closed early", HttpFailReason.TYPE_NETWORK_DENIED);
            }
        } catch (SocketTimeoutException e) {
            throw new FileDownloadStatusFailReason(e.toString(), HttpFailReason.TYPE_NETWORK_TIMEOUT);
        } catch (IOException e) {
            throw new FileDownloadStatusFailReason(e.toString(), HttpFailReason.TYPE_NETWORK_DENIED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void progress(final DownloadFileInfo info, final float speed, final long remaining) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) {
                    l.onFileDownloadStatusDownloading(info, speed, remaining);
                }
            }
        });
    }

    /** completion when reason is null, else failure */
    private static void finish(final DownloadFileInfo info, final FileDownloadStatusFailReason reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : listeners) {
                    if (reason == null) {
                        l.onFileDownloadStatusCompleted(info);
                    } else {
                        l.onFileDownloadStatusFailed(info.getUrl(), info, reason);
                    }
                }
            }
        });
    }
}
