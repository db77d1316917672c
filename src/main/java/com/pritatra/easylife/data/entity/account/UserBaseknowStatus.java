/*
 * Defines three baseknow status codes and maps each one to a display label.
 */
package com.pritatra.easylife.data.entity.account;

public class UserBaseknowStatus {
    
    public static final int UNTEST = 0;
    public static final int UNPASS = 1;
    public static final int PASSED = 2;
    
    /**
     * Returns the label for UNTEST, UNPASS or PASSED; any other code returns the empty string.
     */
    public static final String getTitle(int status) {
        String result = "";

        switch (status) {
        case UNTEST:
            result = "待分配";
            break;
        case UNPASS:
            result = "未通过";
            break;
        case PASSED:
            result = "通过";
            break;
        }
        
        return result;
    }
}
