/*
 * Fetches and caches the current user's float point. refresh sends the uid and a timestamp in
 * seconds through AccountService to a URL that ApiUrlManager supplies. A successful reply stores
 * its data, and getPoint returns it. One lazily made instance exists per process; getPoint is null
 * until a refresh has succeeded, and a failed reply keeps the earlier value.
 */
package com.galneza.module.point;

import com.galneza.config.AppConfig;
import com.galneza.remote.ApiUrlManager;
import com.galneza.remote.BaseApiClient;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.RetrofitFactory;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.remote.service.AccountService;
import com.galneza.utils.Logger;
import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * The float point (the user centre's unread marks) of the current user.
 */
public class PointManager extends BaseApiClient {

    private static PointManager instance;
    /**
     * Created together with the instance, so the singleton builds this service only once.
     */
    private final AccountService service = RetrofitFactory.getInstance().getRetrofit(1).create(AccountService.class);
    private JsonElement point;

    public static synchronized PointManager getInstance() {
        if (instance == null) {
            instance = new PointManager();
        }
        return instance;
    }

    public JsonElement getPoint() {
        return point;
    }

    public void refresh(String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // Whole seconds by integer division: a currentTimeMillis of 1,234,567 gives "1234".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        service.getFloatPoint(ApiUrlManager.getInstance().getUrl(40), buildParams(null, 0, time, "0", params))
                .enqueue(new HttpCallback<JsonElement>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onNext(ApiResponse<JsonElement> response) {
                        // Only a successful response replaces point; a failed one keeps the old
                        // value.
                        if (response.isSuccess()) {
                            point = response.getData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the caller is not told, so getPoint keeps
                        // whatever it held before.
                        Logger.logError(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
