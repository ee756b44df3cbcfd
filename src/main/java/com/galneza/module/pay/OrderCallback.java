/*
 * Handles the order-creation response for ChannelPresenter, logging the whole response and showing
 * the order data with the server message on success.
 */
package com.galneza.module.pay;

import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.utils.Logger;

class OrderCallback extends HttpCallback<OrderInfo> {

    final ChannelPresenter presenter;

    OrderCallback(ChannelPresenter presenter, String key, String token) {
        super(key, token);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

        Logger.log("onCompleted");
    }

    @Override
    public void onError(Throwable e) {

        Logger.logError(e);

        // Passes 1 here and 0 for a rejected response in onNext, so the view can tell a transport
        // failure from a server refusal.
        if (presenter.view != null)
            presenter.view.showOrderError(e.getMessage(), 1);
    }

    @Override
    public void onNext(ApiResponse<OrderInfo> response) {

        Logger.logObject(response);

        if (presenter.view != null) {
            // A rejected response shows its server message through the same showOrderError path.
            if (response.isSuccess()) {
                presenter.view.showOrder(response.getData(), response.getMessage());
            } else {
                presenter.view.showOrderError(response.getMessage(), 0);
            }
        }
    }
}
