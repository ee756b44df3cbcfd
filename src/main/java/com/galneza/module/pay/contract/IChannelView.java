/*
 * Channel callbacks. showOrder hands back a created order, after which PayActivity loads channels;
 * showOrderError reports a failed order with a kind code; showChannels delivers the list with a
 * message.
 */
package com.galneza.module.pay.contract;

import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.bean.PayChannel;

import java.util.List;

public interface IChannelView {

    void setPresenter(IChannelPresenter presenter);

    void showChannels(String message, List<PayChannel> channels);

    void showPayResult(String message);

    void showOrder(OrderInfo order, String message);

    void showOrderError(String message, int kind);

    void showError(String message);
}
