/*
 * Holds process-wide settings as public mutable statics. The pay screen, the presenters and the
 * web bridge read them, and the web bridge also changes some of them at runtime.
 */
package com.galneza.config;

/**
 * SDK settings. The game sets appId and appKey before it calls the SDK.
 */
public class AppConfig {

    public static int appId = 0;
    public static String appKey = "";
    /**
     * EncryptToken goes to the pay and point request callbacks and into the page's account params;
     * extraParam goes into the account params too.
     */
    public static String EncryptToken = "";
    public static String extraParam = "";

    public static int channelRequestType = 1;
    public static int payRequestType = 2;

    // Channel types sent by the server, and the sub type picked from a group.
    public static String groupChannelType = "group";
    public static String orderChannelType = "order";
    public static String aliPayChannelType = "alipay";
    public static String walletChannelType = "wallet";
    public static String carrierChannelType = "carrier";
    public static String simpleChannelType = "simple";
    public static String textChannelType = "text";
    public static String defaultSubType = "balance";

    public static int reportMode = 0;
    /**
     * The web bridge's setBundMobile(true) turns this off.
     */
    public static boolean needBindMobile = true;
    /**
     * Off by default, so the bridge's showCoupon calls show nothing until this is turned on.
     */
    public static boolean couponEnabled = false;
    /**
     * The bridge's setValidator(true) disables both validators together.
     */
    public static ValidatorConfig validatorConfig = new ValidatorConfig();

    public static class ValidatorConfig {
        public Validator first = new Validator();
        public Validator second = new Validator();
    }

    public static class Validator {
        public boolean enabled = true;
    }
}
