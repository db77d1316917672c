/*
 * Holds the detail of one plan as plain data: title, full text, photo list, creation time and the
 * view and comment counts, all stored and returned unchanged.
 */
package com.pritatra.easylife.data.entity.knowledge;

import java.util.List;

/**
 * Full text and photos of a plan.
 */
public class PlanDetailInfo {

    private String title;
    private String contentDetail;
    /**
     * cimgs is kept by reference and may be null when unset.
     */
    private List<String> cimgs;
    private long createDate;
    /**
     * watchNum and commentNum are ints that default to 0, and nothing here keeps commentNum in
     * step with any loaded list of comments.
     */
    private int watchNum;
    private int commentNum;

    public String getTitle() {
        return title;
    }

    public String getContentDetail() {
        return contentDetail;
    }

    public List<String> getCimgs() {
        return cimgs;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentDetail(String contentDetail) {
        this.contentDetail = contentDetail;
    }

    public void setCimgs(List<String> cimgs) {
        this.cimgs = cimgs;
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
