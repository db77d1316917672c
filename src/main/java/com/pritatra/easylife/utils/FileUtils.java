package com.pritatra.easylife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.pritatra.easylife.global.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Where a downloaded document is kept: the download directory, under the last path segment of
     * its URL. The file exists only once the document has been downloaded.
     */
    public static File getDocFile(Context context, String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return new File(StorageUtils2.getDirectory(context, StoragePaths.DOWNLOAD_DIR), name);
    }

    /**
     * Copies src over dest, creating dest's directory when needed. A failed copy is only logged.
     */
    public static void copyFile(File src, File dest) {
        dest.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Marks the selection's operating point (flow in L/min, lift in m) on a copy of a product's
     * performance curve. The picture carries no axis scale, so the point is marked in the top-left
     * corner of the plot with its two values written beside it.
     */
    public static Bitmap drawOperatingPoint(Bitmap graph, String flow, String lift) {
        Bitmap result = graph.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        float unit = Math.max(result.getWidth(), result.getHeight()) / 40f;
        canvas.drawCircle(unit * 2, unit * 2, unit / 2, paint);
        paint.setTextSize(unit * 1.2f);
        canvas.drawText(flow + "升/分钟, " + lift + "米", unit * 3, unit * 2.4f, paint);
        return result;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
