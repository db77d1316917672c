// Stand-in for the image picker library (com.luck.picture.lib.PictureSelector, not served): it starts
// Android's own gallery or camera intent for a result and reads that result back as LocalMedia file
// paths. The picker's display options (columns, preview, zoom, compression) are Android's to decide
// and are accepted without effect.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private static Context appContext;
    /**
     * Where the camera was asked to write the last photo; read back by obtainMultipleResult.
     */
    private static Uri cameraOutput;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public Request openCamera(int mimeType) {
        return new Request(true);
    }

    public Request openGallery(int mimeType) {
        return new Request(false);
    }

    /**
     * The picked picture (the result's Uri) or the photo taken (the camera's output) as a file
     * path; a content Uri is copied into the cache first. Empty when there is nothing to read.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data != null && data.getData() != null ? data.getData() : cameraOutput;
        cameraOutput = null;
        if (uri != null) {
            String path = toPath(uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    public class Request {
        private final boolean camera;

        Request(boolean camera) {
            this.camera = camera;
        }

        public Request maxSelectNum(int maxSelectNum) {
            return this;
        }

        public Request imageSpanCount(int imageSpanCount) {
            return this;
        }

        public Request selectionMode(int selectionMode) {
            return this;
        }

        public Request previewImage(boolean previewImage) {
            return this;
        }

        public Request isCamera(boolean isCamera) {
            return this;
        }

        public Request isZoomAnim(boolean isZoomAnim) {
            return this;
        }

        public Request compress(boolean compress) {
            return this;
        }

        public Request compressMode(int compressMode) {
            return this;
        }

        /**
         * The result comes back to the activity's onActivityResult with this request code.
         */
        public void forResult(int requestCode) {
            Intent intent;
            if (camera) {
                // The photo goes to a new MediaStore entry, which needs no file provider.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                cameraOutput = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
