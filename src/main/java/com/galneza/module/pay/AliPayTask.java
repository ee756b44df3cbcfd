/*
 * Run on a worker thread, it calls Alipay's PayTask.payV2 with the order string. It then posts the
 * returned result map to the presenter's main-thread handler, tagged STATUS_PENDING.
 */
package com.galneza.module.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs Alipay's payment off the main thread and hands its result to the presenter's handler.
 */
class AliPayTask implements Runnable {

    final AliPayPresenter presenter;
    final Activity activity;
    final String orderInfo;

    AliPayTask(AliPayPresenter presenter, Activity activity, String orderInfo) {
        this.presenter = presenter;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        // obtainMessage ties the message to presenter.handler; the what value must be
        // STATUS_PENDING or AliPayHandler drops the message.
        Message msg = presenter.handler.obtainMessage(AliPayPresenter.STATUS_PENDING, result);
        presenter.handler.sendMessage(msg);
    }
}
