/*
 * Holds the signed-in user in memory for the life of the process. Logged in means the user is not
 * null, and logout only clears the reference. The holder class creates the instance on the first
 * getInstance call, and class initialization makes that happen once.
 */
package com.pritatra.easylife.global;

import com.pritatra.easylife.data.entity.account.UserInfo;

public class UserSession {

    private UserInfo currentUser;

    private UserSession() {

    }

    public static UserSession getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Passing null has the same effect as logout.
     */
    public void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public void logout() {
        currentUser = null;
    }

    private static class Holder {
        private static UserSession INSTANCE = new UserSession();
    }
}
