/*
 * Holds one question (title) and its answer (content) as plain text, stored and returned unchanged
 * through getters and setters.
 */
package com.pritatra.easylife.data.entity.product;

/**
 * A question and its answer.
 */
public class QnaInfo {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
