/*
 * Holds the channel string that the web bridge puts into the account params it returns to the
 * page.
 */
package com.galneza.config;

public class ChannelConfig {

    public static String channel = "";
}
