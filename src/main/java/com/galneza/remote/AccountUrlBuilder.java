package com.galneza.remote;

import com.galneza.config.ChannelConfig;

public class AccountUrlBuilder {

    public static final String NSDK_HOST_DEFAULT = "nsdk.alpha.example";
    public static final String NSDK_HOST_SECONDARY = "nsdk.gamma.example";
    public static final String MODULE_INIT = "init";
    public static final String MODULE_LOGIN = "login";
    public static final String MODULE_REG = "reg";
    public static final String MODULE_NOTICE = "gonggao";
    public static final String MODULE_COMMON = "common";
    public static final String DOT = ".";
    public static final String HTTP_PREFIX = "https://";
    /**
     * Static, so setHost on the single instance changes the host used by every later buildUrl;
     * only buildUrl reads it.
     */
    private static String host = NSDK_HOST_DEFAULT;
    /**
     * Never changed after construction, so the init URL keeps the channel's default host even when
     * host has been rotated.
     */
    private static String fallbackHost = NSDK_HOST_DEFAULT;
    /**
     * Stays 0 until setChannelId runs.
     */
    private int channelId;

    /**
     * Reached only through SingletonHolder. The "jbg" channel gets the secondary host for both
     * fields, and every other channel gets the default.
     */
    AccountUrlBuilder() {
        if ("jbg".equals(ChannelConfig.channel)) {
            host = NSDK_HOST_SECONDARY;
            fallbackHost = NSDK_HOST_SECONDARY;
        } else {
            host = NSDK_HOST_DEFAULT;
            fallbackHost = NSDK_HOST_DEFAULT;
        }
    }

    public static AccountUrlBuilder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the builder and its
     * channel check are created lazily, and class initialisation yields a single instance without
     * explicit locking.
     */
    private static class SingletonHolder {
        static final AccountUrlBuilder INSTANCE = new AccountUrlBuilder();
    }

    private String buildUrl(String module, String path) {
        return HTTP_PREFIX + channelId + DOT + module + DOT + host + path;
    }

    private String buildFallbackUrl(String module, String path) {
        return HTTP_PREFIX + channelId + DOT + module + DOT + fallbackHost
                + path;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Writes the static field, not an instance field; ApiUrlManager calls this before every
     * getUrl.
     */
    public void setHost(String host) {
        AccountUrlBuilder.host = host;
    }

    /**
     * Only code 1 uses the fallback host; codes 44 and 45 use the init module with the rotating
     * host. Any unlisted code, such as 10, 15 or 26, falls to default and returns "".
     */
    public String getUrl(int method) {
        String url = "";
        switch (method) {
            case 1:
                // init
                url = buildFallbackUrl(MODULE_INIT, RemotePaths.PATH_INIT_INDEX);
                break;
            case 2:
                // 登录
                url = buildUrl(MODULE_LOGIN, RemotePaths.PATH_LOGIN);
                break;
            case 3:
                // 注册
                url = buildUrl(MODULE_REG, RemotePaths.PATH_REGISTER);
                break;
            case 4:
                // 手机号注册
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_PHONE_REGISTER);
                break;
            case 5:
                // 获取手机验证码
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_GET_CODE);
                break;
            case 6:
                // 忘记密码
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_FIND_PASSWORD);
                break;
            case 7:
                // 密保问题
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_SECURITY_QUESTION);
                break;
            case 8:
                // 密保问题修改密码
                url = buildUrl(MODULE_COMMON,
                        RemotePaths.PATH_ANSWER_CHANGE_PASSWORD);
                break;
            case 9:
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_COLLECT_USER_EXT);
                break;
            case 22:
                // 身份证认证
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_ID_CARD_VALIDATION);
                break;
            case 24:
                // 手机绑定
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_BOUND_PHONE);
                break;
            case 25:
                // 绑定手机获取验证码
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_GET_CODE_BOUND_PHONE);
                break;
            case 35:
                // 游客登录
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_ACCOUNT_VISITOR);
                break;
            case 38:
                //账号密码随机注册
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_RAND_REGISTER);
                break;
            case 40:
                //获取浮点
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_FLOAT_POINT);
                break;
            case 41:// 找回密码发送短信验证码
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_RESET_PASSWORD_SMS);
                break;
            case 42:// 找回密码
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_NEW_SDK_PHONE_RESET_PASSWORD);
                break;
            case 43:
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_CID_LOGIN);
                break;
            case 44://领取激活码
                url = buildUrl(MODULE_INIT, RemotePaths.PATH_GET_GIFT_CODE);
                break;
            case 45://领取礼包
                url = buildUrl(MODULE_INIT, RemotePaths.PATH_GET_GIFT);
                break;
            case 46://绑定手机
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_MODIFY_ACCOUNT_BOUND_PHONE);
                break;
            case 47://快捷登录
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_ONE_KEY_LOGON);
                break;
            case 48://快捷设置密码
                url = buildUrl(MODULE_COMMON, RemotePaths.PATH_ONE_KEY_SET_PASSWORD);
                break;
            default:
                break;
        }
        return url;
    }
}
