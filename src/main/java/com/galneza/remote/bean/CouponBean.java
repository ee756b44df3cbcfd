/*
 * Read-only coupon data filled from JSON; it is Serializable, so it can go into a Bundle or an
 * Intent extra.
 */
package com.galneza.remote.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

    private String id;
    private float discount;
    // The least amount that the coupon applies to.
    private float minAmount;

    public String getId() {
        return id;
    }

    public float getDiscount() {
        return discount;
    }

    public float getMinAmount() {
        return minAmount;
    }
}
