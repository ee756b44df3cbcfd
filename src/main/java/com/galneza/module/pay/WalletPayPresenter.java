/*
 * Handles wallet payments through two requests, both of which deduct any attached coupon from the
 * amount. queryBalance fetches the balance for that amount and payType through BalanceCallback,
 * and pay sends the pay-parameter request through RechargeCallback. Both share one request field,
 * so starting one replaces the other's reference and cancel aborts only the latest.
 */
package com.galneza.module.pay;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.IWalletPayPresenter;
import com.galneza.module.pay.contract.IWalletPayView;
import com.galneza.remote.RemoteClient;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.ApiFactory;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.http.RemoteApi;
import com.galneza.remote.http.RemoteApiService;
import com.galneza.remote.params.RequestParams;

import java.util.HashMap;

public class WalletPayPresenter implements IWalletPayPresenter {

    RemoteApi api;
    IWalletPayView view;
    private HttpCall request;

    public WalletPayPresenter(IWalletPayView view) {
        this.view = view;
        this.view.setPresenter(this);

        api = ApiFactory.getInstance().create(RemoteApiService.class);
    }

    @Override
    public void start() {
    }

    @Override
    public void pay(PaymentInfo info, PayChannel pay) {

        float amount;
        // Deducts the coupon whenever one is present, with no usability check, e.g. 100 with a 20
        // discount becomes 80.
        if (info.getCoupon() != null) {
            amount = info.getAmount() - info.getCoupon().getDiscount();
        } else {
            amount = info.getAmount();
        }


        final HashMap args = RequestParams.buildPayParams(AppConfig.payRequestType, info, amount, pay.getPayParam());

        request = RemoteClient.getInstance().getPayParams(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        request.enqueue(new RechargeCallback(this, info.getAppKey(), AppConfig.EncryptToken));
    }

    @Override
    public void queryBalance(PaymentInfo info, String payType) {


        // Same deduction as pay, so the balance is checked against the amount that would be
        // charged.
        float amount = 0;
        if (info.getCoupon() != null) {
            amount = info.getAmount() - info.getCoupon().getDiscount();
        } else {
            amount = info.getAmount();
        }

        final HashMap args = RequestParams.buildBalanceParams(info.getUid(), amount,
                info.getAppId(), payType);


        // Overwrites request, so a pay call still in flight can no longer be cancelled through
        // this presenter.
        request = RemoteClient.getInstance().getBalance(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        request.enqueue(new BalanceCallback(this, info.getAppKey(), AppConfig.EncryptToken));
    }

    @Override
    public void cancel() {

        if (request != null) {
            request.cancel();
        }
    }
}
