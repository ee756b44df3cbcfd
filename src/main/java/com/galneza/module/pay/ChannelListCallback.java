/*
 * Handles the payment-channel list response for ChannelPresenter. On success it filters the list
 * down to available channels and shows them with the server message; otherwise it shows an error.
 * Transport errors are logged before being shown.
 */
package com.galneza.module.pay;

import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.utils.Logger;

import java.util.List;

class ChannelListCallback extends HttpCallback<List<PayChannel>> {

    final ChannelPresenter presenter;

    ChannelListCallback(ChannelPresenter presenter, String key, String token) {
        super(key, token);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

        Logger.log("onCompleted");
    }

    @Override
    public void onError(Throwable e) {

        // Wraps the throwable so the logger receives an Exception.
        Logger.logException(new Exception(e));

        if (presenter.view != null)
            presenter.view.showError(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<List<PayChannel>> result) {

        if (presenter.view != null) {
            if (result != null && result.isSuccess()) {
                final List<PayChannel> list = result.getData();
                // A success response with no data shows the server message as an error.
                if (list == null) {
                    presenter.view.showError(result.getMessage());
                    return;
                }
                // filterAvailable returns null for empty input, and an all-unavailable list comes
                // back empty; both end at the fixed error below, e.g. two channels that both have
                // status "0".
                final List<PayChannel> data = presenter.filterAvailable(list);
                if (data != null && data.size() > 0) {
                    presenter.view.showChannels(result.getMessage(), data);
                    return;
                }
                presenter.view.showError("加载数据失败");
            } else {
                if (result == null)
                    presenter.view.showError("加载数据失败");
                else
                    presenter.view.showError(result.getMessage());
            }
        }
    }
}
