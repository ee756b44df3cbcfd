/*
 * Builds the raw field maps of pay requests. Values stay objects until BaseApiClient.asText turns
 * each into text with String.valueOf before signing. Each call returns a new HashMap that the
 * caller owns.
 */
package com.galneza.remote.params;

import android.content.Context;

import com.galneza.common.PaymentInfo;

import java.util.HashMap;

/**
 * The fields of each pay request.
 */
public class RequestParams {

    public static HashMap<String, Object> buildChannelParams(Context context, int appId, String uid, int type) {
        HashMap<String, Object> params = new HashMap<>();
        // If this map goes through RemoteClient, its uid and appId arguments replace these two
        // entries.
        params.put("appid", appId);
        params.put("uid", uid);
        params.put("type", type);
        params.put("package", context.getPackageName());
        return params;
    }

    public static HashMap<String, Object> buildPayParams(int type, PaymentInfo info, float amount, String payParam) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("billno", info.getBillNo());
        // A float amount becomes text in Java's float form, e.g. 6 is sent as "6.0", which is also
        // the text that gets signed.
        params.put("amount", amount);
        params.put("payParam", payParam);
        // couponId is sent only when a coupon is set, so the sign then covers one more value.
        if (info.getCoupon() != null) {
            params.put("couponId", info.getCoupon().getId());
        }
        return params;
    }

    public static HashMap<String, Object> buildOrderParams(Context context, int appId, String amount,
                                                           String userId, String privateKey, String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        // Here amount is already text and is sent as given, unlike the float amounts of the other
        // builders.
        params.put("amount", amount);
        params.put("userid", userId);
        params.put("key", privateKey);
        params.put("uid", uid);
        params.put("package", context.getPackageName());
        return params;
    }

    public static HashMap<String, Object> buildBalanceParams(String uid, float amount, int appId, String payType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // Float again: 12.5 is sent and signed as "12.5", and 12 as "12.0".
        params.put("amount", amount);
        params.put("appid", appId);
        params.put("payType", payType);
        return params;
    }
}
