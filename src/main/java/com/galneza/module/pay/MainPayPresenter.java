/*
 * Handles the main payment screen: each pay call sends one pay-parameter request and routes the
 * response by channel type. pay resolves the effective channel with pickConfig, computes the
 * amount with any usable coupon deducted, and enqueues either the order callback or the balance
 * callback. Those call back into onOrderResult or onBalanceResult, which report the payment to
 * analytics when reportMode is 0 and then update the view. The two callbacks are created once and
 * reused by every request.
 */
package com.galneza.module.pay;

import android.app.Activity;

import com.galneza.analysis.ANSManager;
import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.IMainPayPresenter;
import com.galneza.module.pay.contract.IMainPayView;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.RemoteClient;
import com.galneza.remote.bean.BalanceResult;
import com.galneza.remote.bean.OrderResult;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.ApiFactory;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.RemoteApi;
import com.galneza.remote.http.RemoteApiService;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.remote.params.RequestParams;
import com.galneza.utils.Logger;

import java.util.HashMap;

public class MainPayPresenter implements IMainPayPresenter {

    /**
     * Built with AppConfig.appKey, not the per-payment app key that the request itself is sent
     * with.
     */
    private final HttpCallback<BalanceResult> balanceCallback = new BalanceResultCallback(this, AppConfig.appKey, AppConfig.EncryptToken);
    private final HttpCallback<OrderResult> orderCallback = new OrderResultCallback(this, AppConfig.appKey, AppConfig.EncryptToken);
    IMainPayView view;
    RemoteApi api;
    private HttpCall request;

    public MainPayPresenter(IMainPayView view) {
        this.view = view;
        this.view.setPresenter(this);
        api = ApiFactory.getInstance().create(RemoteApiService.class);
    }

    /**
     * Returns 0 for null info and deducts the coupon only when CouponUtils.isUsable accepts it,
     * e.g. 50 with a usable 10 discount gives 40, and with an unusable one stays 50.
     */
    private float getPayAmount(PaymentInfo info) {

        float amount = 0;
        if (info != null) {
            if (info.getCoupon() != null &&
                    CouponUtils.isUsable(info.getCoupon(), info)) {
                amount = info.getAmount() - info.getCoupon().getDiscount();
            } else {
                amount = info.getAmount();
            }
        }

        return amount;
    }

    /**
     * For a group channel, picks the child matching the default sub type; otherwise the channel itself.
     */
    private PayChannel pickConfig(PayChannel item) {

        // Starts as the given channel, so a group channel with no children, or none of the default
        // sub type, is used itself.
        PayChannel result = item;

        if (item != null) {
            Logger.debug("config===" + item);
            Logger.debug("id===" + item.getId());
            if (AppConfig.groupChannelType.equals(item.getType()) &&
                    item.getChildren() != null) {
                for (PayChannel child : item.getChildren()) {
                    if (AppConfig.defaultSubType.equals(child.getSubType())) {
                        result = child;
                        break;
                    }
                }
            }
        }

        return result;
    }

    void onOrderResult(ApiResponse<OrderResult> response) {

        if (response != null && view != null) {
            if (response.isSuccess()) {
                // Reports before updating the view; reportPayment calls view.getActivity(), which
                // relies on the view check above.
                reportPayment();
                view.showOrderResult(response.getData());
            } else {
                view.showError(response.getMessage());
            }
        }
    }

    final void onBalanceResult(ApiResponse<BalanceResult> response) {

        if (response != null && view != null) {
            if (response.isSuccess()) {
                reportPayment();
                view.showBalanceResult(response.getData());
            } else {
                view.showError(response.getMessage());
            }
        }
    }

    private void reportPayment() {

        // Only report mode 0 sends analytics, and a null activity skips the report quietly.
        if (AppConfig.reportMode == 0) {
            Activity activity = view.getActivity();
            if (activity != null) {
                ANSManager manager = ANSManager.getInstance(activity);
                manager.payment(new SjyxPaymentInfo());
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void pay(PayChannel item, PaymentInfo info) {

        // Checked before pickConfig and the request so nothing is sent without payment data.
        if (null == info) {
            if (view != null)
                view.showError("未能获取到参数");
            return;
        }

        PayChannel config = pickConfig(item);
        final HashMap args = RequestParams.buildPayParams(AppConfig.payRequestType, info, getPayAmount(info),
                config.getPayParam());

        request = RemoteClient.getInstance().getPayParams(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        // Routing uses item's own type, not the picked child's, so a group channel goes to the
        // balance callback unless its own type matches orderChannelType.
        if (AppConfig.orderChannelType.equals(item.getType())) {
            request.enqueue(orderCallback);
        } else {
            request.enqueue(balanceCallback);
        }
    }

    @Override
    public void cancel() {

        if (request != null) {
            request.cancel();
        }
    }
}
