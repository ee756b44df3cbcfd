/*
 * Simple channel callbacks. showChildren swaps the list for a channel's children, and the other
 * two set the message.
 */
package com.galneza.module.pay.contract;

import com.galneza.remote.bean.PayChannel;

import java.util.List;

public interface ISimplePayView {

    void setPresenter(ISimplePayPresenter presenter);

    void showChildren(List<PayChannel> children);

    void showSuccess(String message);

    void showError(String message);
}
