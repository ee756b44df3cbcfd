/*
 * A single process-wide holder; getCurrentUser returns null before any saveUser and after logout.
 */
package com.galneza.user;

/**
 * Holds the signed-in user.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();
    private User currentUser;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Remembers the account and makes it the current user.
     */
    public void saveUser(String username, String pwd, String uid) {
        // Replaces any earlier user, in memory only; nothing is written to storage here.
        currentUser = new User(username, pwd, uid);
    }

    public void logout() {
        // Only clears the field; the next getCurrentUser returns null.
        currentUser = null;
    }
}
