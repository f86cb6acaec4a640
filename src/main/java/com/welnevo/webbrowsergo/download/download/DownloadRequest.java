/*
 * Downloads one URL into a file of the public download directory on a worker thread, retrying
 * failed attempts and publishing its state. Pump creates the request, the setters configure it,
 * and submit lists it in Pump and starts run on Pump's executor. run calls fetch up to the retry
 * count, and listener calls are posted to the main thread. status and progress are volatile
 * because the worker writes them while the main thread reads them.
 */
package com.welnevo.webbrowsergo.download.download;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welnevo.webbrowsergo.download.download.core.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: built by Pump.newRequestToDownload, run off the main thread by submit().
 */
public class DownloadRequest {
    private static final String TAG = "DownloadRequest";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public enum Status { WAITING, RUNNING, FINISHED, FAILED }

    private final String url;
    private final String folder;
    private final String fileName;
    private String id;
    private int retry = 1;
    private boolean forceReDownload;
    private DownloadListener listener;
    private volatile Status status = Status.WAITING;
    private volatile int progress;

    DownloadRequest(String url, String folder) {
        this.url = url;
        this.folder = folder;
        // The id defaults to the URL, so two requests for the same URL replace each other in
        // Pump's list unless setId tells them apart.
        this.id = url;
        String name = Uri.parse(url).getLastPathSegment();
        // The file name is the URL path's last segment, so a path ending in /files/a.pdf gives
        // "a.pdf". With no segment the name is "download".
        this.fileName = name == null || name.isEmpty() ? "download" : name;
    }

    public DownloadRequest setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * How many times the file is tried before the download fails.
     */
    public DownloadRequest setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    /**
     * Without it, a file already in the folder is not fetched again.
     */
    public DownloadRequest forceReDownload(boolean forceReDownload) {
        this.forceReDownload = forceReDownload;
        return this;
    }

    public DownloadRequest listener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void submit() {
        // Listing comes before starting, so the request is in Pump's list before its worker can
        // change its status.
        Pump.add(this);
        Pump.EXECUTOR.execute(this::run);
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public Status getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isDone() {
        return status == Status.FINISHED || status == Status.FAILED;
    }

    public File getFile() {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder), fileName);
    }

    private void run() {
        File file = getFile();
        boolean done = !forceReDownload && file.exists();
        // With retry 3 there are up to three fetches, stopping at the first that succeeds. Zero or
        // negative still gets one.
        for (int i = 0; i < Math.max(retry, 1) && !done; i++) {
            done = fetch(file);
        }
        if (done) {
            progress = 100;
        }
        status = done ? Status.FINISHED : Status.FAILED;
        if (listener != null) {
            // Status is written before the post, so a listener reading it sees FINISHED or FAILED.
            MAIN.post(done ? listener::onSuccess : listener::onFailed);
        }
    }

    private boolean fetch(File file) {
        status = Status.RUNNING;
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only 2xx codes pass: 206 / 100 is 2, while 404 / 100 is 4.
            if (connection.getResponseCode() / 100 != 2) {
                Log.w(TAG, url + " answered " + connection.getResponseCode());
                return false;
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // This is done in long. At 30 MB, read reaches 31457280, and times 100
                        // that is past the int range. With no known length, total is -1 and
                        // progress waits for run to set 100.
                        setProgress((int) (read * 100 / total));
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "download of " + url + " failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void setProgress(int percent) {
        // Posts only when the percent changes, so a download makes at most about 100 listener
        // calls rather than one per 8 KB read. The lambda carries this call's percent, not the
        // field.
        if (percent != progress) {
            progress = percent;
            if (listener != null) {
                MAIN.post(() -> listener.onProgress(percent));
            }
        }
    }
}
