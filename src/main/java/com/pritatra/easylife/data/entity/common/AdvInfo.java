package com.pritatra.easylife.data.entity.common;

import java.io.Serializable;

/**
 * Banner advert: showContent is the image path, linkUrl the page it opens.
 * Serializable so that ObjectCache can store it.
 */
public class AdvInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String showContent;
    private String linkUrl;

    public String getShowContent() {
        return showContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
