// Stand-in for the hjy download library's task under its obfuscated name (com.hjy.b.a.e, not
// served), as DocDetailActivity names it: a DownloadTask.
package com.hjy.b.a;

import com.hjy.http.download.DownloadTask;

import java.io.File;

public class e extends DownloadTask {

    e(String id, String url, File file) {
        super(id, url, file);
    }
}
