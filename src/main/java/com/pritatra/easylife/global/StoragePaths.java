/*
 * Relative directory paths under an "EasyLife" root, with the image and video caches nested inside
 * the cache directory. They have no leading separator, so callers join them to a base directory.
 */
package com.pritatra.easylife.global;

import java.io.File;

public class StoragePaths {
    public static final String CACHE_DIR = "EasyLife" + File.separator + "cache";
    public static final String DOWNLOAD_DIR = "EasyLife" + File.separator + "download";
    public static final String IMAGE_DIR = CACHE_DIR + File.separator + "image";
    public static final String VIDEO_DIR = CACHE_DIR + File.separator + "video";

}
