// Stand-in for the hjy download library's set-up (com.hjy.lib.download.Downloader, not served): it
// holds the DownloadConfig that the application gives it at start.
package com.hjy.lib.download;

import android.content.Context;

public class Downloader {

    private static Downloader instance;

    private final Context context;
    private DownloadConfig config;

    private Downloader(Context context) {
        this.context = context;
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context.getApplicationContext());
        }
        return instance;
    }

    public void init(DownloadConfig config) {
        this.config = config;
    }

    /**
     * The configured cache directory, or a default one before init.
     */
    public DownloadConfig getConfig() {
        if (config == null) {
            config = new DownloadConfig.Builder(context).build();
        }
        return config;
    }
}
