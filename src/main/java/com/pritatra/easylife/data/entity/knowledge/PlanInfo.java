/*
 * Holds one row of the plan list as plain data: id, title, creation time and the view and comment
 * counts. Unlike PlanDetailInfo, it carries an id and no text or photos.
 */
package com.pritatra.easylife.data.entity.knowledge;

/**
 * A plan in the plan list.
 */
public class PlanInfo {

    private String id;
    private String title;
    private long createDate;
    /**
     * Both counts are ints and read as 0 when never set.
     */
    private int watchNum;
    private int commentNum;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
