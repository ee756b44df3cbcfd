/*
 * Decides whether a coupon applies to a bill by comparing the bill's amount with the coupon's
 * minimum.
 */
package com.galneza.module.pay;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.CouponBean;

public class CouponUtils {

    /**
     * A coupon is usable when the payment's amount reaches its minimum.
     */
    public static boolean isUsable(CouponBean coupon, PaymentInfo info) {
        // Equal counts as usable: an amount of 10 against a minimum of 10 passes, and 9.5 does
        // not.
        return info.getAmount() >= coupon.getMinAmount();
    }
}
