/*
 * Bound to the main looper, so results that AliPayTask sends from its worker thread reach the
 * presenter's view on the UI thread.
 */
package com.galneza.module.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * Shows Alipay's result on the main thread: "9000" is paid, any other status shows its memo.
 */
class AliPayHandler extends Handler {

    final AliPayPresenter presenter;

    AliPayHandler(AliPayPresenter presenter) {
        super(Looper.getMainLooper());
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores messages with any other what, and results that arrive when the presenter no
        // longer has a view.
        if (msg.what != AliPayPresenter.STATUS_PENDING || presenter.view == null) {
            return;
        }
        // msg.obj is the map AliPayTask got from payV2; success is judged by its "resultStatus"
        // entry, and a failure shows its "memo" entry.
        Map<String, String> result = (Map<String, String>) msg.obj;
        if ("9000".equals(result.get("resultStatus"))) {
            presenter.view.showPaySuccess("支付成功");
        } else {
            presenter.view.showError(result.get("memo"));
        }
    }
}
