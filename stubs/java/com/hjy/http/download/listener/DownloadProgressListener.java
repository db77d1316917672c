// Stand-in for the hjy download library's progress listener (com.hjy.http.download.listener, not
// served).
package com.hjy.http.download.listener;

import com.hjy.http.download.DownloadTask;

public interface DownloadProgressListener {
    /**
     * totalLen is -1 when the server does not say the length.
     */
    void onProgressUpdate(DownloadTask task, long currLen, long totalLen);
}
