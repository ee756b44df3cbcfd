/*
 * Ignores the activity and loading flag, where Alipay's PayTask opens its own pay screen.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask: Alipay is a billing service that no registry serves. It pays
 * nothing and always answers unpaid: resultStatus "6001", cancelled by the user.
 */
public class PayTask {

    // The last order string handed in, for tests to read.
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
