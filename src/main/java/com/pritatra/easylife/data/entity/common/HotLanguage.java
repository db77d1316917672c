package com.pritatra.easylife.data.entity.common;

/**
 * A stock phrase offered when writing a job's flow text.
 */
public class HotLanguage {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
