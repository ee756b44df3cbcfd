/*
 * What the Alipay presenter calls back with: the order string, then success or error text.
 */
package com.galneza.module.pay.contract;

public interface IAliPayView {

    void setPresenter(IAliPayPresenter presenter);

    void onOrderInfo(String orderInfo);

    void showPaySuccess(String message);

    void showError(String message);
}
