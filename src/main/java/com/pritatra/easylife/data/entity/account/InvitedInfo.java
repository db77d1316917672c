/*
 * Holds one invited user's record: ids, invite code, mobile number and several int status flags.
 * getStatusTitle turns the status code into a display label, and apart from that mapping the class
 * does no validation.
 */
package com.pritatra.easylife.data.entity.account;

public class InvitedInfo {
    
    /**
     * Plain int with no mapping in this class, unlike status.
     */
    private int baseknowStatus;
    private int hasAuth;
    private String id;
    private String inviteCode;
    private String mobile;
    /**
     * Read by getStatusTitle; only the values 1 to 5 have a label.
     */
    private int status;
    private String userId;
    private int userType;
    
    public int getBaseknowStatus() {
        return baseknowStatus;
    }
    
    public int getHasAuth() {
        return hasAuth;
    }
    
    public String getId() {
        return id;
    }
    
    public String getInviteCode() {
        return inviteCode;
    }
    
    public String getMobile() {
        return mobile;
    }
    
    public int getStatus() {
        return status;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public int getUserType() {
        return userType;
    }
    
    /**
     * Maps status 1 to 5 to fixed labels; for example, status 3 returns 已成为正式会员. Any other value,
     * including the unset default 0, falls through the switch and returns the empty string, never
     * null.
     */
    public String getStatusTitle() {
        String title = "";
        
        switch (status) {
        case 1:
            title = "已邀请";
            break;
        case 2:
            title = "已注册";
            break;
        case 3:
            title = "已成为正式会员";
            break;
        case 4:
            title = "领取红包中";
            break;
        case 5:
            title = "已领取红包";
            break;
        }
        return title;
    }
    
    public void setBaseknowStatus(int baseknowStatus) {
        this.baseknowStatus = baseknowStatus;
    }
    
    public void setHasAuth(int hasAuth) {
        this.hasAuth = hasAuth;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
    
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUserType(int userType) {
        this.userType = userType;
    }

}
