package com.pritatra.easylife.utils;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class StorageUtils2 {

    /**
     * The directory at the given relative path (see StoragePaths), where BaseApplication also keeps
     * the image cache: on external storage when it can be written, else in the app's cache
     * directory. It is created when missing.
     */
    public static File getDirectory(Context context, String path) {
        return StorageUtils.getOwnCacheDirectory(context, path);
    }
}
