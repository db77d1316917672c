// Stand-in for the hjy download library's Downloader (com.hjy.http.download, not served): the one
// download engine, a blocking GET over HttpURLConnection into a file. com.hjy.b.a.c runs it in the
// background.
package com.hjy.http.download;

import android.content.Context;

import com.hjy.http.download.listener.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    private static Downloader instance;

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    /**
     * Blocks until the file at url is saved as target; returns target, or null when the download
     * fails. Progress is reported on the calling thread.
     */
    public File download(File target, String id, String url, DownloadProgressListener listener) {
        return download(new DownloadTask(id, url, target), listener);
    }

    public File download(DownloadTask task, DownloadProgressListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = conn.getContentLength();
            File parent = task.file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(task.file);
            long current = 0;
            long lastReport = 0;
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    long now = System.currentTimeMillis();
                    if (listener != null && now - lastReport >= 200) {
                        lastReport = now;
                        listener.onProgressUpdate(task, current, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (listener != null) {
                listener.onProgressUpdate(task, current, total);
            }
            return task.file;
        } catch (IOException e) {
            task.file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
