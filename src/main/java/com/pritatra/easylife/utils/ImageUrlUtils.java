package com.pritatra.easylife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.pritatra.easylife.global.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUrlUtils {

    /** Host of the images and files the server refers to by key. */
    private static final String FILE_HOST = "http://cdn.example/";

    /** Longest side of an image prepared for upload. */
    private static final int UPLOAD_MAX_SIZE = 1280;

    /**
     * The full URL of a key returned by the server. An empty key stays as it is, so the image
     * loader shows its empty-URL placeholder; a URL that is already full is kept.
     */
    public static String getFullUrl(String key) {
        if (StringUtils.isEmpty(key) || key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        return FILE_HOST + key;
    }

    /**
     * Writes a scaled-down JPEG copy of the picture at path (longest side at most 1280 px) into
     * the app's cache directory and returns the copy's path. The copy is what gets uploaded; the
     * original is left untouched. An unreadable picture returns the original path.
     */
    public static String compress(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > UPLOAD_MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = StorageUtils2.getDirectory(context, StoragePaths.CACHE_DIR);
        File target = new File(dir, "upload_" + path.hashCode() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static File compress(Context context, File file) {
        return new File(compress(context, file.getPath()));
    }

    /**
     * Saves the picture into the device's photo gallery.
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }
}
