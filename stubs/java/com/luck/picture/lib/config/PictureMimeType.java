// Stand-in for the image picker's mime type constants (com.luck.picture.lib.config, not served).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
