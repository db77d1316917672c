/*
 * Clears the signed-in user's state in three steps: the cached user object is overwritten with
 * null, the session is logged out, and finishAll is called on the activity stack.
 */
package com.pritatra.easylife.data;

import com.pritatra.easylife.data.entity.account.UserInfo;
import com.pritatra.easylife.data.file.ObjectCache;
import com.pritatra.easylife.global.ActivityStack;
import com.pritatra.easylife.global.UserSession;

public class UserDataCleaner
{
    public static void clearUserData()
    {
        ObjectCache.getInstance().saveUserInfo((UserInfo) null);
        UserSession.getInstance().logout();
        ActivityStack.getInstance().finishAll();
    }
}
