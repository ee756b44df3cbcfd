/*
 * Gives callers one shared entry point for account requests. Each public method passes its request
 * time, reflash value, optional action and parameter map to buildParams to get a header map. It
 * then resolves an endpoint URL by number through ApiUrlManager and hands both to the matching
 * AccountService method. The URL is looked up on every call, so host rotation in ApiUrlManager
 * takes effect on the next request without rebuilding the client. The service proxy is created
 * once in the private constructor and reused by every method.
 */
package com.galneza.remote;

import com.galneza.remote.http.HttpCall;
import com.galneza.remote.http.RetrofitFactory;
import com.galneza.remote.http.bean.BaseResponse;
import com.galneza.remote.service.AccountService;

import java.util.HashMap;
import java.util.Map;

public class AccountApiClient extends BaseApiClient {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * client to other threads.
     */
    static volatile AccountApiClient instance = null;

    /**
     * Created once from RetrofitFactory in the constructor; every request method goes through this
     * one proxy.
     */
    AccountService service = null;

    private AccountApiClient() {
        service = RetrofitFactory.getInstance().getRetrofit(1).create(AccountService.class);
    }

    /**
     * Double-checked lock: the first null test skips locking once the client exists, and the
     * second test inside the lock stops two threads that both saw null from each creating a
     * client.
     */
    public static AccountApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClientLock.class) {
                if (instance == null) {
                    instance = new AccountApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Endpoint 41 resolves to the reset-password SMS path. The request reuses
     * AccountService.resetPassword, which findPassword and newSdkPhoneResetPassword also call with
     * other URLs, so the service method only supplies the call shape and the URL decides the
     * endpoint.
     */
    public HttpCall<BaseResponse> resetPasswordSms(String requestTime, String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.resetPassword(ApiUrlManager.getInstance().getUrl(41), headers);
    }

    /**
     * One of the few methods that forwards a caller-supplied action into buildParams; most others
     * pass null.
     */
    public HttpCall<BaseResponse> collectUserExt(String action,
                                                 String requestTime, String reflash, HashMap<String, Object> params) {

        Map<String, String> headers = buildParams(action, 0, requestTime, reflash, params);
        return service.collectUserExt(ApiUrlManager.getInstance().getUrl(9), headers);
    }

    /**
     * Endpoint 42 resolves to the phone reset-password path and also goes through resetPassword.
     */
    public HttpCall<BaseResponse> newSdkPhoneResetPassword(String requestTime, String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.resetPassword(ApiUrlManager.getInstance().getUrl(42), headers);
    }

    public HttpCall<BaseResponse> getGift(String action, String requestTime,
                                          String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(action, 0, requestTime, reflash, params);
        return service.getGift(ApiUrlManager.getInstance().getUrl(45), headers);
    }

    public HttpCall<BaseResponse> modifyAccountBoundPhone(String action, String requestTime,
                                                            String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(action, 0, requestTime, reflash, params);
        return service.modifyAccountBoundPhone(ApiUrlManager.getInstance().getUrl(46), headers);
    }

    public HttpCall<BaseResponse> findPassword(String requestTime,
                                               String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.resetPassword(ApiUrlManager.getInstance().getUrl(6), headers);
    }

    /**
     * The action argument comes third here, after reflash, unlike collectUserExt, getGift and
     * modifyAccountBoundPhone, where it comes first. Callers must match this order, because the
     * three leading parameters are all strings and a swap still compiles.
     */
    public HttpCall<BaseResponse> oneKeySetPassword(String requestTime, String reflash,
                                                    String action, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(action, 0, requestTime, reflash, params);
        return service.oneKeySetPassword(ApiUrlManager.getInstance().getUrl(48), headers);
    }

    /**
     * Passes 1 as the second buildParams argument where most methods pass 0; getCodeBoundPhone
     * does the same.
     */
    public HttpCall<BaseResponse> securityQuestion(String requestTime,
                                                   String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 1, requestTime, reflash, params);
        return service.securityQuestion(ApiUrlManager.getInstance().getUrl(7), headers);
    }

    public HttpCall<BaseResponse> answerChangePassword(String requestTime,
                                                       String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.answerChangePassword(ApiUrlManager.getInstance().getUrl(8), headers);
    }

    public HttpCall<BaseResponse> register(String requestTime, String reflash,
                                           HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.register(ApiUrlManager.getInstance().getUrl(3), headers);
    }

    /**
     * Builds exactly the same request as register, endpoint 3 through service.register; only the
     * method name differs.
     */
    public HttpCall<BaseResponse> registerRetry(String requestTime,
                                                String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.register(ApiUrlManager.getInstance().getUrl(3), headers);
    }

    public HttpCall<BaseResponse> phoneRegister(String requestTime,
                                                String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.phoneRegister(ApiUrlManager.getInstance().getUrl(4), headers);
    }

    public HttpCall<BaseResponse> getCode(String requestTime, String reflash,
                                          HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.getCode(ApiUrlManager.getInstance().getUrl(5), headers);
    }

    public HttpCall<BaseResponse> idCardValidation(String requestTime,
                                                   String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.idCardValidation(ApiUrlManager.getInstance().getUrl(22), headers);
    }

    public HttpCall<BaseResponse> boundPhone(String requestTime,
                                             String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.boundPhone(ApiUrlManager.getInstance().getUrl(24), headers);
    }

    public HttpCall<BaseResponse> getCodeBoundPhone(String requestTime,
                                                    String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 1, requestTime, reflash, params);
        return service.getCodeBoundPhone(ApiUrlManager.getInstance().getUrl(25), headers);
    }

    public HttpCall<BaseResponse> randRegister(String requestTime,
                                               String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.randRegister(ApiUrlManager.getInstance().getUrl(38), headers);
    }

    /**
     * Endpoint 43 maps to the cid login path under the common module.
     */
    public HttpCall<BaseResponse> cidLogin(String requestTime, String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.cidLogin(ApiUrlManager.getInstance().getUrl(43), headers);
    }

    /**
     * 领取激活码
     */
    public HttpCall<BaseResponse> getGiftCode(String requestTime, String reflash, HashMap<String, Object> params) {
        // Endpoint 44 is built under the init module rather than common, so it goes to a different
        // subdomain than most account calls.
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.getGiftCode(ApiUrlManager.getInstance().getUrl(44), headers);
    }

    /**
     * 快捷登录
     */
    public HttpCall<BaseResponse> oneKeyLogon(String requestTime, String reflash, HashMap<String, Object> params) {
        Map<String, String> headers = buildParams(null, 0, requestTime, reflash, params);
        return service.oneKeyLogon(ApiUrlManager.getInstance().getUrl(47), headers);
    }
}
