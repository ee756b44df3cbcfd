/*
 * Handles a plain payment flow. loadChildren shows a channel's sub-channels, and pay sends one
 * pay-parameter request for the full amount, with SimplePayCallback reporting the outcome. The
 * latest request is kept so cancel can abort it.
 */
package com.galneza.module.pay;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.ISimplePayPresenter;
import com.galneza.module.pay.contract.ISimplePayView;
import com.galneza.remote.RemoteClient;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.params.RequestParams;

import java.util.HashMap;

public class SimplePayPresenter implements ISimplePayPresenter {

    ISimplePayView view;
    private HttpCall request;

    public SimplePayPresenter(ISimplePayView view) {

        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadChildren(PayChannel item) {

        // A null or empty child list shows nothing.
        if (item.getChildren() != null &&
                item.getChildren().size() > 0) {
            view.showChildren(item.getChildren());
        }
    }

    @Override
    public void pay(String channel, int currIndex,
                    String moneyList, String currList,
                    PayChannel item, PaymentInfo info) {
        // requestPay uses only item and info; the other arguments are passed along but not read.
        requestPay(channel, currIndex, moneyList, currList, item, info);
    }

    @Override
    public void cancel() {

        if (request != null) {
            request.cancel();
        }
    }

    void requestPay(String channel, int currIndex,
                    String moneyList, String currList,
                    PayChannel item, PaymentInfo info) {


        // No coupon is applied, so the listed amount is sent as is, e.g. 12 stays 12.
        final HashMap args = RequestParams.buildPayParams(AppConfig.payRequestType, info, info.getAmount(),
                item.getPayParam());

        request = RemoteClient.getInstance().getPayParams(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        request.enqueue(new SimplePayCallback(this, info.getAppKey(), AppConfig.EncryptToken));
    }
}
