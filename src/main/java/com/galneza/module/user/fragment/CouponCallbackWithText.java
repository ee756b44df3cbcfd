/*
 * Reloads first through the parent class, then toasts money, which is the text given to the
 * two-argument showCoupon and may be null.
 */
package com.galneza.module.user.fragment;

/**
 * Like CouponCallback, and toasts the dialog's money text.
 */
class CouponCallbackWithText extends CouponCallback {

    CouponCallbackWithText(SjJavaScriptInterface bridge) {
        super(bridge);
    }

    @Override
    public void onClose(String money) {
        super.onClose(money);
        bridge.fragment.showToast(money);
    }
}
