/*
 * Carries one bill from the game to the pay screen as an intent extra, which is why it is
 * Serializable. The caller fills the app id, key, user and amount, and PayActivity writes billNo
 * once the server has created an order.
 */
package com.galneza.common;

import com.galneza.remote.bean.CouponBean;

import java.io.Serializable;

/**
 * A bill to pay: the game's app, the user, the amount, and the order number once there is one.
 */
public class PaymentInfo implements Serializable {

    private int appId;
    private String appKey;
    private String uid;
    /**
     * Null or empty means there is no order yet; PayActivity then creates one before listing
     * channels.
     */
    private String billNo;
    /**
     * PayActivity sends this as String.valueOf(amount), so 6 goes out as "6.0"; CouponUtils
     * compares it against a coupon's minimum.
     */
    private float amount;
    private int type;
    /**
     * Serializing this object also serializes the coupon, so a set coupon must itself be
     * serializable for the intent extra to be written.
     */
    private CouponBean coupon;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }
}
