/*
 * Makes the pay requests. Each method fetches its URL from ApiUrlManager by number, builds signed
 * fields and returns an HttpCall that is not sent until the caller enqueues it. fields turns args
 * to text, sets uid and appid, and signs with the app key handed in plus AppConfig's token;
 * account requests use AppConfig's key instead.
 */
package com.galneza.remote;

import com.galneza.remote.http.ApiFactory;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.http.RemoteApiService;
import com.galneza.remote.http.bean.BaseResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pay calls: the args, the uid and the app id, signed with the app key that the caller hands in.
 */
public class RemoteClient {

    private static RemoteClient instance;
    /**
     * Made once per client from Retrofit number 2, so all pay calls share one HTTP client.
     */
    private final RemoteApiService service = ApiFactory.getInstance().create(RemoteApiService.class);

    /**
     * synchronized so two threads asking at once cannot make two instances.
     */
    public static synchronized RemoteClient getInstance() {
        if (instance == null) {
            instance = new RemoteClient();
        }
        return instance;
    }

    public HttpCall<BaseResponse> getPayChannels(String uid, String appId, String appKey, HashMap args) {
        return service.getPayChannels(ApiUrlManager.getInstance().getUrl(10), fields(uid, appId, appKey, args));
    }

    public HttpCall<BaseResponse> getPayParams(String uid, String appId, String appKey, HashMap args) {
        return service.getPayParams(ApiUrlManager.getInstance().getUrl(36), fields(uid, appId, appKey, args));
    }

    public HttpCall<BaseResponse> getOrder(String uid, String appId, String appKey, HashMap args) {
        return service.getOrder(ApiUrlManager.getInstance().getUrl(37), fields(uid, appId, appKey, args));
    }

    public HttpCall<BaseResponse> getBalance(String uid, String appId, String appKey, HashMap args) {
        return service.getBalance(ApiUrlManager.getInstance().getUrl(15), fields(uid, appId, appKey, args));
    }

    private Map<String, String> fields(String uid, String appId, String appKey, Map<?, ?> args) {
        TreeMap<String, String> fields = BaseApiClient.asText(args);
        // uid and appid are put after args, so they replace same-named entries, e.g. args with
        // appid=1 and an appId of "7" sends appid=7.
        fields.put("uid", uid);
        fields.put("appid", appId);
        // The digest covers the values in name order, then appKey, then AppConfig.EncryptToken.
        return BaseApiClient.sign(fields, appKey);
    }
}
