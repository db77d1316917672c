/*
 * Holds the number of unread messages as one int field with a getter and setter.
 */
package com.pritatra.easylife.data.entity.common;

/**
 * Number of unread messages.
 */
public class NewMsgCountInfo {

    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
