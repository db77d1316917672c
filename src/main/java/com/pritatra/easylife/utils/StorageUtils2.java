package com.pritatra.easylife.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils2 {

    /**
     * The directory at the given relative path (see StoragePaths) under the app's external files
     * directory, or under its internal files directory when no external storage is mounted. It is
     * created when missing.
     */
    public static File getDirectory(Context context, String path) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
