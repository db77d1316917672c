package com.pritatra.easylife.data.entity.train;

/**
 * A photo of a training album.
 */
public class PicInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
