/*
 * Alipay presenter contract. PayActivity calls pay when the channel is tapped, and calls launchPay
 * when the order string comes back through onOrderInfo.
 */
package com.galneza.module.pay.contract;

import android.app.Activity;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayChannel;

public interface IAliPayPresenter extends IBasePresenter {

    void launchPay(Activity activity, String orderInfo);

    void pay(PaymentInfo info, PayChannel order);

    void loadOrderInfo(PaymentInfo info);
}
