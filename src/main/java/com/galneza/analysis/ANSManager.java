/*
 * Keeps one lazily made instance. payment writes only a tag line and a dump of the payment object
 * to the log.
 */
package com.galneza.analysis;

import android.content.Context;

import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.utils.Logger;

/**
 * Records analytics events in the log; the analytics service itself is not part of this SDK.
 */
public class ANSManager {

    private static ANSManager instance;

    private ANSManager() {
    }

    /**
     * Synchronized so that two first calls cannot make two instances; the context is not kept.
     */
    public static synchronized ANSManager getInstance(Context context) {
        if (instance == null) {
            instance = new ANSManager();
        }
        return instance;
    }

    public void payment(SjyxPaymentInfo info) {
        Logger.log("payment", "reported");
        Logger.logObject(info);
    }
}
