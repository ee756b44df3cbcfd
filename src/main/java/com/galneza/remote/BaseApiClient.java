package com.galneza.remote;

import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BaseApiClient {

    /**
     * The form fields of an account request: every entry of params as text, the common fields and
     * the sign.
     */
    protected Map<String, String> buildParams(String action, int type, String requestTime,
                                              String reflash, HashMap<String, Object> params) {
        Map<String, String> fields = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (action != null) {
            fields.put("action", action);
        }
        fields.put("type", String.valueOf(type));
        fields.put("time", requestTime);
        fields.put("reflash", reflash);
        fields.put("appid", String.valueOf(AppConfig.appId));
        fields.put("channel", ChannelConfig.channel);
        return sign(fields, AppConfig.appKey);
    }

    /**
     * Adds "sign": MD5 of the values in the order of their names, then the key and the token.
     */
    static Map<String, String> sign(Map<String, String> fields, String key) {
        Map<String, String> sorted = new TreeMap<>(fields);
        StringBuilder text = new StringBuilder();
        for (String value : sorted.values()) {
            text.append(value);
        }
        sorted.put("sign", AppUtils.md5(text + key + AppConfig.EncryptToken));
        return sorted;
    }
}
