/*
 * Reaches the WebView through the bridge's fragment, so the fragment's webView must exist when the
 * dialog closes; the money argument is not used here, and the subclass adds to onClose.
 */
package com.galneza.module.user.fragment;

import com.galneza.module.coupon.dialog.CouponDialogHelper;

/**
 * Tells the page that the coupon dialog closed by reloading it.
 */
class CouponCallback implements CouponDialogHelper.Callback {

    final SjJavaScriptInterface bridge;

    CouponCallback(SjJavaScriptInterface bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClose(String money) {
        bridge.fragment.webView.reload();
    }
}
