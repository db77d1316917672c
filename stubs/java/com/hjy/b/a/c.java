// Stand-in for the hjy download library's background downloader under its obfuscated name
// (com.hjy.b.a.c, not served), as DocDetailActivity calls it: it runs the one engine,
// com.hjy.http.download.Downloader, on a background thread into the configured cache directory
// and calls its listeners on the main thread.
package com.hjy.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hjy.b.a.a.a;
import com.hjy.b.a.a.b;
import com.hjy.http.download.DownloadTask;
import com.hjy.http.download.Downloader;
import com.hjy.http.download.listener.DownloadProgressListener;

import java.io.File;

public class c {

    private static c instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private c(Context context) {
        this.context = context;
    }

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Downloads url into the cache directory under the name id. The first argument is not used.
     */
    public void a(int type, String id, String url, final a listener, final b progressListener) {
        File dir = com.hjy.lib.download.Downloader.getInstance(context).getConfig().getCacheDir();
        final e task = new e(id, url, new File(dir, id));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = Downloader.getInstance(context).download(task, new DownloadProgressListener() {
                    @Override
                    public void onProgressUpdate(DownloadTask downloadTask, final long currLen, final long totalLen) {
                        if (totalLen > 0 && progressListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressListener.a(task, currLen, totalLen);
                                }
                            });
                        }
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (file != null) {
                            listener.a(task, file);
                        } else {
                            listener.a(task, -1, "download failed");
                        }
                    }
                });
            }
        }).start();
    }
}
