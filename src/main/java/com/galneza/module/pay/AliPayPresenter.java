/*
 * Runs a payment that first fetches an order string from the server and then pays off the main
 * thread. pay stores the chosen channel and calls loadOrderInfo, which works out the amount,
 * builds the request parameters and enqueues a call whose UrlDecodeCallback hands the decoded
 * order string to the view. launchPay takes an order string and runs AliPayTask on a new thread.
 * The order field set by pay must be set before loadOrderInfo reads it.
 */
package com.galneza.module.pay;

import android.app.Activity;
import android.os.Handler;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.IAliPayPresenter;
import com.galneza.module.pay.contract.IAliPayView;
import com.galneza.remote.RemoteClient;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.params.RequestParams;

import java.util.HashMap;

public class AliPayPresenter implements IAliPayPresenter {

    static final int STATUS_PENDING = 1;
    IAliPayView view;
    PayChannel order;
    private HttpCall request;
    Handler handler = new AliPayHandler(this);


    public AliPayPresenter(IAliPayView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void launchPay(Activity activity, final String orderInfo) {

        Runnable payRunnable = new AliPayTask(this, activity, orderInfo);

        // Runs the task on a fresh thread so the calling thread is not blocked while it works.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void pay(PaymentInfo info, PayChannel order) {

        // Must come before loadOrderInfo, which reads order.getPayParam().
        this.order = order;
        loadOrderInfo(info);
    }

    @Override
    public void loadOrderInfo(PaymentInfo info) {

        // The charged amount is the listed amount minus the coupon discount, e.g. 30 with a 5
        // discount gives 25.
        float amount = 0;
        if (info.getCoupon() != null) {
            amount = info.getAmount() - info.getCoupon().getDiscount();
        } else {
            amount = info.getAmount();
        }

        final HashMap args = RequestParams.buildPayParams(AppConfig.payRequestType, info, amount, order.getPayParam());
        // Kept in request so cancel can abort it; each new call replaces the earlier reference.
        request = RemoteClient.getInstance().getPayParams(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        request.enqueue(new UrlDecodeCallback(this, info.getAppKey(), AppConfig.EncryptToken));
    }

    @Override
    public void cancel() {

        if (request != null) {
            request.cancel();
        }
    }
}
