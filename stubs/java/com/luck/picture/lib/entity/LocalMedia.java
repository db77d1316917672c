// Stand-in for the image picker's result item (com.luck.picture.lib.entity, not served): a picked
// or taken picture as a file path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
