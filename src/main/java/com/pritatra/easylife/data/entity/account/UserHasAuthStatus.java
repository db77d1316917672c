/*
 * Defines the int codes kept in UserInfo's hasAuth field and maps each code to a Chinese display
 * title.
 */
package com.pritatra.easylife.data.entity.account;

public class UserHasAuthStatus {
    public static final int UNKOWN = 0;
    public static final int UNAUTH = 1;
    public static final int AUTH_FAILED = 2;
    public static final int AUTHED = 3;
    public static final int UNSUBMIT = 4;

    /**
     * UNKOWN (0) has no case, so it returns the empty string, as does any value outside 0–4. For
     * example, getTitle(3) returns the AUTHED title.
     */
    public static final String getTitle(int status){
        String title = "";
        switch (status) {
            case UNAUTH:
                title = "已提交未认证";
                break;
            case UNSUBMIT:
                title = "未提交";
                break;
            case AUTH_FAILED:
                title = "已提交认证失败";
                break;
            case AUTHED:
                title = "已提交认证成功";
                break;
        }
        return title;
    }
}
