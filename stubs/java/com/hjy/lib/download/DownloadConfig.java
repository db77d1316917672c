// Stand-in for the hjy download library's DownloadConfig (com.hjy.lib.download, not served): where
// background downloads (com.hjy.b.a.c) are saved.
package com.hjy.lib.download;

import android.content.Context;

import java.io.File;

public class DownloadConfig {

    private final File cacheDir;

    private DownloadConfig(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public static class Builder {
        private File cacheDir;

        public Builder(Context context) {
            cacheDir = context.getCacheDir();
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(cacheDir);
        }
    }
}
