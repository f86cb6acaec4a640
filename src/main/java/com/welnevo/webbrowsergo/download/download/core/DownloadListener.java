/*
 * Callbacks for one download: onSuccess or onFailed ends it, and onProgress, a no-op unless
 * overridden, reports percent changes.
 */
package com.welnevo.webbrowsergo.download.download.core;

/**
 * Hears one download; Pump calls it on the main thread.
 */
public abstract class DownloadListener {

    public abstract void onSuccess();

    public abstract void onFailed();

    /**
     * progress is the percent done. Pump keeps it in its list as well, so a listener may ignore it.
     */
    public void onProgress(int progress) {
    }
}
