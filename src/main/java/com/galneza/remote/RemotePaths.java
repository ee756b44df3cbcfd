/*
 * Holds the path suffixes that AccountUrlBuilder appends directly after the host, so each must
 * start with a slash. The module subdomain is chosen separately in AccountUrlBuilder.getUrl, so
 * moving a path here does not change the subdomain it is sent to.
 */
package com.galneza.remote;

class RemotePaths {
    // init
    static final String PATH_INIT_INDEX = "/sdk/init/index";

    // 登录
    static final String PATH_LOGIN = "/accounts/users/logon";

    // 注册
    static final String PATH_REGISTER = "/accounts/users/register";

    // 手机注册
    static final String PATH_PHONE_REGISTER = "/accounts/users/phoneregister";

    // 获取验证码
    static final String PATH_GET_CODE = "/accounts/users/getcode";

    // 找回密码
    static final String PATH_FIND_PASSWORD = "/accounts/users/findpassword";

    // 密保问题
    static final String PATH_SECURITY_QUESTION = "/accounts/users/securityquestionister";

    // 密保问题修改密码
    static final String PATH_ANSWER_CHANGE_PASSWORD = "/accounts/users/answerchangepassword";

    /**
     * Sent under the common module even though the path sits under /games.
     */
    static final String PATH_COLLECT_USER_EXT = "/games/games/collectuserext";

    // 身份证认证
    static final String PATH_ID_CARD_VALIDATION = "/accounts/users/idcardvalidation";

    static final String PATH_BOUND_PHONE = "/accounts/users/boundphone";

    static final String PATH_GET_CODE_BOUND_PHONE = "/accounts/users/getcodeboundphone";

    public static final String PATH_ACCOUNT_VISITOR = "/accounts/users/accountvisitor";

    public static final String PATH_RAND_REGISTER = "/accounts/users/randregister";

    public static final String PATH_FLOAT_POINT = "/sdk/init/getfloatpoint";

    public static final String PATH_RESET_PASSWORD_SMS = "/accounts/users/resetpasswordsms";

    public static final String PATH_NEW_SDK_PHONE_RESET_PASSWORD = "/accounts/users/newsdkphoneresetpassword";

    public static final String PATH_CID_LOGIN = "/accounts/users/cidlogin";

    /**
     * AccountUrlBuilder sends this and the next path under the init module, not common.
     */
    public static final String PATH_GET_GIFT_CODE = "/activity/Activity/getGiftCode";

    public static final String PATH_GET_GIFT = "/activity/Activity/getGift";

    public static final String PATH_MODIFY_ACCOUNT_BOUND_PHONE = "/accounts/users/modifyAccountBoundPhone";
    /**
     * These last two spell "Users" with a capital U, unlike the other account paths, and are sent
     * exactly as written.
     */
    public static final String PATH_ONE_KEY_LOGON = "/accounts/Users/oneKeyLogon";
    public static final String PATH_ONE_KEY_SET_PASSWORD = "/accounts/Users/oneKeySetPassword";
}
