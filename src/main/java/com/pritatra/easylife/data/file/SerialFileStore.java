/*
 * Stores one Java-serialized object per key as a file in the app's internal files directory. A
 * single static lock covers every read and write across all instances, so in one process a read
 * cannot overlap a write to the same file. Failures are printed rather than thrown.
 */
package com.pritatra.easylife.data.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerialFileStore {
    private static final Object LOCK = new Object();

    private Context context;

    public SerialFileStore(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns null when the file does not exist or cannot be deserialized.
     */
    public Object readObject(String key) {
        Object o = null;
        synchronized (LOCK) {
            File file = new File(context.getFilesDir(), key);
            if (file.exists()) {
                FileInputStream fis = null;
                ObjectInputStream ois = null;
                try {
                    fis = new FileInputStream(file);
                    ois = new ObjectInputStream(fis);
                    // Reads only the first object. writeObject puts exactly one object in each
                    // file.
                    o = ois.readObject();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing the ObjectInputStream also closes the underlying stream, so the
                        // second close does nothing extra.
                        if (ois != null)
                            ois.close();
                        if (fis != null)
                            fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return o;
    }

    /**
     * The old file is always deleted first, so a null value removes the entry and still returns
     * true. Returns false only when opening or serializing throws, and the finally block still
     * closes the streams before that false is returned.
     */
    public boolean writeObject(String key, Object value) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        synchronized (LOCK) {
            File file = new File(context.getFilesDir() + "/");
            // Creates the files directory if needed. This does nothing when the directory already
            // exists.
            file.mkdirs();
            File f = new File(file, key);
            if (f.exists()) {
                f.delete();
            }
            if (value != null) {
                try {
                    fos = new FileOutputStream(f);
                    oos = new ObjectOutputStream(fos);
                    oos.writeObject(value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    try {
                        if (oos != null)
                            oos.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }
}
