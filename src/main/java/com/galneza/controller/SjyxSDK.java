/*
 * Entry point the game calls. It is a single eager instance whose payment packs the bill into an
 * intent and starts PayActivity, which reads the bill back under EXTRA_PAYMENT.
 */
package com.galneza.controller;

import android.app.Activity;
import android.content.Intent;

import com.galneza.common.PaymentInfo;
import com.galneza.module.pay.PayActivity;

/**
 * The SDK's entry for the game.
 */
public class SjyxSDK {

    private static final SjyxSDK INSTANCE = new SjyxSDK();

    public static SjyxSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the pay screen for the bill.
     */
    public void payment(Activity activity, PaymentInfo info) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAYMENT, info);
        // Returns at once and the pay flow runs in PayActivity, so the caller gets no result from
        // this call.
        activity.startActivity(intent);
    }
}
