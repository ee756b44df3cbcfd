/*
 * Seven public text fields with no logic; each stays null until set.
 */
package com.galneza.remote.bean;

/**
 * The account fields handed to the user centre page.
 */
public class AccountParams {

    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
}
