// Stand-in for the hjy download library's DownloadTask (com.hjy.http.download, not served): one
// download, handed back to the progress listener.
package com.hjy.http.download;

import java.io.File;

public class DownloadTask {

    final String id;
    final String url;
    final File file;

    public DownloadTask(String id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }
}
