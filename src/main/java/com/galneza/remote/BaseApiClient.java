/*
 * Builds the signed form of an account request. params become text in a map sorted by name, and
 * the common fields are put over them. sign then adds an MD5 of all values in name order, followed
 * by a key and a token. RemoteClient reuses asText and sign with its own fields and key.
 */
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
        TreeMap<String, String> fields = asText(params);
        // A null action is left out, so it takes no part in the sign; the common fields below
        // overwrite any entry of params with the same name.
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
     * Every entry of params as text, in the order of their names.
     */
    static TreeMap<String, String> asText(Map<?, ?> params) {
        TreeMap<String, String> fields = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                fields.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return fields;
    }

    /**
     * Adds "sign": MD5 of the values in the order of their names, then the key and the token.
     */
    static Map<String, String> sign(TreeMap<String, String> fields, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap yields values in ascending name order and only values are joined, e.g.
        // {amount=6, appid=3} gives "63".
        for (String value : fields.values()) {
            text.append(value);
        }
        // "sign" is added after the text is built, so its own value is never part of the digest.
        fields.put("sign", AppUtils.md5(text + key + AppConfig.EncryptToken));
        return fields;
    }
}
