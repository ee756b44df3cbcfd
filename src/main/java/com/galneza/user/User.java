/*
 * Public mutable fields set by the constructor; the password is kept as given.
 */
package com.galneza.user;

/**
 * A signed-in account.
 */
public class User {

    public String username;
    public String password;
    public String uid;

    public User(String username, String password, String uid) {
        this.username = username;
        this.password = password;
        this.uid = uid;
    }
}
