/*
 * Holds one plan comment as plain data: the comment id, the author's id, name and avatar, a
 * creation time, the text and a list of photo references. Each is stored and returned unchanged.
 */
package com.pritatra.easylife.data.entity.knowledge;

import java.util.List;

/**
 * A comment on a plan, with its author and photos.
 */
public class PlanCommentInfo {

    private String id;
    private String userId;
    private String userName;
    private String userAvatar;
    /**
     * createDate is a long and stays 0 until it is set.
     */
    private long createDate;
    private String content;
    /**
     * cimgs may be null when unset, and getCimgs returns this same list, so changes made through
     * it show up in this object.
     */
    private List<String> cimgs;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public List<String> getCimgs() {
        return cimgs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCimgs(List<String> cimgs) {
        this.cimgs = cimgs;
    }
}
