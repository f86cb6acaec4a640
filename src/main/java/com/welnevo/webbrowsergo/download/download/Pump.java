/*
 * Keeps the process-wide list of submitted downloads and the thread pool that runs them.
 * DownloadRequest.submit adds each request here and then starts it on EXECUTOR. The list is
 * guarded by its own lock, and readers get a copy.
 */
package com.welnevo.webbrowsergo.download.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP into a folder of the device's download directory, and keeps the list of
 * this run's downloads with their state.
 */
public class Pump {
    /**
     * A cached pool gives each running download its own thread and reuses idle ones.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<DownloadRequest> downloads = new ArrayList<>();

    /**
     * folder is a folder of the device's download directory, such as "/BrowserMini".
     */
    public static DownloadRequest newRequestToDownload(String url, String folder) {
        return new DownloadRequest(url, folder);
    }

    /**
     * Every download in the order it was first submitted.
     */
    public static List<DownloadRequest> getDownloadList() {
        synchronized (downloads) {
            return new ArrayList<>(downloads);
        }
    }

    /**
     * A request with the id of a listed one takes its place.
     */
    static void add(DownloadRequest request) {
        synchronized (downloads) {
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).getId().equals(request.getId())) {
                    // Replacing keeps the old position: submitting ids x, y, then x again gives
                    // the new x followed by y.
                    downloads.set(i, request);
                    return;
                }
            }
            downloads.add(request);
        }
    }
}
