/*
 * Holds a user's identity verification data: name, ID number, ID card images, place code, avatar,
 * gender, inviter, technical tags and failure reason. The copy constructor and setUnauthUserInfo
 * perform the same field-by-field copy and both duplicate the tag list. toMap builds a key-value
 * form of a subset of the fields.
 */
package com.pritatra.easylife.data.entity.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnauthUserInfo {
    private String authRealName; // 真实姓名
    private String faceImg; // 身份证图片
    private String backImg; // 身份证反面图片
    private String authPlaceCode; // 户籍代码
    private String authAddress;  // 户籍详细地址
    private String authIdcard;  // 身份证号码
    /**
     * Plain int code; toMap passes it through unchanged.
     */
    private int authType;   // 证件类型
    private String authId; // 认证id
    private String authAvatar; // 头像路径
    private int authGender; // 性别
    private String invitedBy;
    /**
     * Null until set. The copy paths make their own ArrayList, but setTechnicalTab and
     * getTechnicalTab hand over the same list instance.
     */
    private List<String> technicalTab;
    private String failReason;  // 失败原因

    public UnauthUserInfo() {
    }

    /**
     * Copies every field from the source; a null source returns early and leaves all fields at
     * their defaults, meaning null references and zero ints.
     */
    public UnauthUserInfo(UnauthUserInfo unauthUserInfo) {
        if (unauthUserInfo == null) {
            return;
        }
        authId = unauthUserInfo.authId;
        authAddress = unauthUserInfo.authAddress;
        authGender = unauthUserInfo.authGender;
        authRealName = unauthUserInfo.authRealName;
        authIdcard = unauthUserInfo.authIdcard;
        authPlaceCode = unauthUserInfo.authPlaceCode;
        authType = unauthUserInfo.authType;
        faceImg = unauthUserInfo.faceImg;
        backImg = unauthUserInfo.backImg;
        authAvatar = unauthUserInfo.authAvatar;
        // The tag list is duplicated so later edits to either object's list do not reach the
        // other; the String elements themselves are shared, being immutable.
        if (unauthUserInfo.technicalTab != null) {
            technicalTab = new ArrayList<>(unauthUserInfo.technicalTab);
        }
        invitedBy = unauthUserInfo.invitedBy;
        failReason = unauthUserInfo.failReason;
    }

    public String getAuthAddress() {
        return authAddress;
    }

    public String getAuthAvatar() {
        return authAvatar;
    }

    public int getAuthGender() {
        return authGender;
    }

    public String getAuthId() {
        return authId;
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

    public int getAuthType() {
        return authType;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public String getFailReason() {
        return failReason;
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

    public void setAuthId(String authId) {
        this.authId = authId;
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

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setInvitedBy(String invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setTechnicalTab(List<String> technicalTab) {
        this.technicalTab = technicalTab;
    }

    /**
     * Overwrites this object's fields from the source with the same copy as the constructor; a
     * null source changes nothing.
     */
    public void setUnauthUserInfo(UnauthUserInfo unauthUserInfo) {
        if (unauthUserInfo == null) {
            return;
        }
        authId = unauthUserInfo.authId;
        authAddress = unauthUserInfo.authAddress;
        authGender = unauthUserInfo.authGender;
        authRealName = unauthUserInfo.authRealName;
        authIdcard = unauthUserInfo.authIdcard;
        authPlaceCode = unauthUserInfo.authPlaceCode;
        authType = unauthUserInfo.authType;
        faceImg = unauthUserInfo.faceImg;
        backImg = unauthUserInfo.backImg;
        authAvatar = unauthUserInfo.authAvatar;
        // When the source list is null, the existing technicalTab is kept rather than cleared.
        // Every other field takes the source value even if it is null.
        if (unauthUserInfo.technicalTab != null) {
            technicalTab = new ArrayList<>(unauthUserInfo.technicalTab);
        }
        invitedBy = unauthUserInfo.invitedBy;
        failReason = unauthUserInfo.failReason;
    }

    /**
     * Builds a fresh HashMap keyed by field names with eleven entries, leaving out authId and
     * failReason. Null values are still put as entries, and authType and authGender are boxed to
     * Integer. technicalTab is placed by reference, so changes to that list show through the map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("authRealName", authRealName);
        map.put("faceImg", faceImg);
        map.put("backImg", backImg);
        map.put("authPlaceCode", authPlaceCode);
        map.put("authAddress", authAddress);
        map.put("authIdcard", authIdcard);
        map.put("authType", authType);
        map.put("authAvatar", authAvatar);
        map.put("authGender", authGender);
        map.put("invitedBy", invitedBy);
        map.put("technicalTab", technicalTab);
        return map;
    }


}
