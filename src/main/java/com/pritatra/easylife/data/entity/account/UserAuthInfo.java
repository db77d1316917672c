/*
 * Holds the identity fields of an authentication submission through plain getters and setters:
 * name, avatar, ID card images, gender, address, place code, ID number, inviter and technical
 * tags. It lacks the id, type and failure reason that UnauthUserInfo carries, and it has no copy
 * or map conversion.
 */
package com.pritatra.easylife.data.entity.account;

import java.util.List;

public class UserAuthInfo {
    /**
     * String fields are null until their setter runs.
     */
    private String authRealName;
    private String authAvatar;
    private String faceImg;
    private String backImg;
    /**
     * Int with no mapping here; it defaults to 0 until set.
     */
    private int authGender;
    private String authAddress;
    private String authPlaceCode;
    private String authIdcard;
    private String invitedBy;
    /**
     * Stored and returned by reference: setTechnicalTab keeps the caller's list and
     * getTechnicalTab exposes it, so edits on either side change this object.
     */
    private List<String> technicalTab;

    public String getAuthAddress() {
        return authAddress;
    }

    public String getAuthAvatar() {
        return authAvatar;
    }

    public int getAuthGender() {
        return authGender;
    }

    public String getAuthIdcard() {
        return authIdcard;
    }

    public String getAuthPlaceCode() {
        return authPlaceCode;
    }

    public String getAuthRealName() {
        return authRealName;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public String getInvitedBy() {
        return invitedBy;
    }

    public List<String> getTechnicalTab() {
        return technicalTab;
    }

    public void setAuthAddress(String authAddress) {
        this.authAddress = authAddress;
    }

    public void setAuthAvatar(String authAvatar) {
        this.authAvatar = authAvatar;
    }

    public void setAuthGender(int authGender) {
        this.authGender = authGender;
    }

    public void setAuthIdcard(String authIdcard) {
        this.authIdcard = authIdcard;
    }

    public void setAuthPlaceCode(String authPlaceCode) {
        this.authPlaceCode = authPlaceCode;
    }

    public void setAuthRealName(String authRealName) {
        this.authRealName = authRealName;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setInvitedBy(String invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setTechnicalTab(List<String> technicalTab) {
        this.technicalTab = technicalTab;
    }
}
