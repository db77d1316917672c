/*
 * Holds one notification message as plain fields with getters and setters, for showing its text
 * and checking whether it has been read.
 */
package com.pritatra.easylife.data.entity.common;

/**
 * One notification message. isView is 1 once the message has been read.
 */
public class MsgInfo {

    private String title;
    private String content;
    /**
     * Kept as a raw long number; nothing in this class converts or formats it.
     */
    private long createDate;
    /**
     * A primitive int, so a message whose value was never set reads as 0, which is not the read
     * value 1.
     */
    private int isView;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getIsView() {
        return isView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }
}
