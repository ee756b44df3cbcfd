/*
 * Handles carrier card payments. loadChildren shows a channel's sub-channels on the view, and pay
 * sends a pay-parameter request only when the channel code is one of three fixed values, with
 * CarrierPayCallback reporting the result. The latest request is kept so cancel can abort it.
 */
package com.galneza.module.pay;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.ICarrierPayPresenter;
import com.galneza.module.pay.contract.ICarrierPayView;
import com.galneza.remote.RemoteClient;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.params.RequestParams;

import java.util.HashMap;

public class CarrierPayPresenter implements ICarrierPayPresenter {

    ICarrierPayView view;
    private HttpCall request;

    public CarrierPayPresenter(ICarrierPayView view) {
        this.view = view;
        this.view.setPresenter(this);

    }

    @Override
    public void start() {

    }

    @Override
    public void loadChildren(PayChannel item) {

        // A null or empty child list shows nothing, e.g. for a channel with no sub-channels.
        if (item.getChildren() != null &&
                item.getChildren().size() > 0) {
            if (view != null)
                view.showChildren(item.getChildren());

        }
    }

    @Override
    public void pay(String channel, int currIndex,
                    String moneyList, String currList, PayChannel item,
                    PaymentInfo info) {

        // channel, currIndex, moneyList and currList are passed through, but requestCarrierPay
        // does not read them.
        requestCarrierPay(channel, currIndex, moneyList, currList, item, info);
    }

    @Override
    public void cancel() {

        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Sends the pay request only for the three supported carrier card codes.
     */
    void requestCarrierPay(String channel, int currIndex,
                           String moneyList, String currList, PayChannel item,
                           PaymentInfo info) {

        String type = item.getChannelCode();
        // Any other code falls through with no request sent and no view update, so the caller gets
        // no callback.
        if (type.equals("CMJFK00010001")
                || type.equals("LTJFK00020000")
                || type.equals("DXJFK00010001")) {

            // Sends the full amount; no coupon discount is applied on this path.
            final HashMap args = RequestParams.buildPayParams(AppConfig.payRequestType, info, info.getAmount(),
                    item.getPayParam());

            request = RemoteClient.getInstance().getPayParams(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
            request.enqueue(new CarrierPayCallback(this, info.getAppKey(), AppConfig.EncryptToken));
        }
    }
}
