package com.galneza.module.pay;

import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.utils.Logger;

/**
 * Shows text returned by the server. On success the response data goes to the view; on failure the
 * message does.
 */
class ChannelTextCallback extends HttpCallback<String> {

    final ChannelTextPresenter presenter;

    ChannelTextCallback(ChannelTextPresenter presenter, String key, String token) {
        super(key, token);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.log("onCompleted");
    }

    @Override
    public void onError(Throwable e) {

        if (presenter.view != null)
            presenter.view.showError(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<String> result) {

        if (presenter.view != null) {
            // A null response is handled below with a fixed message, because there is no server
            // message to show.
            if (result != null && result.isSuccess()) {
                presenter.view.showText(result.getData());
            } else {
                if (result == null)
                    presenter.view.showError("加载数据失败");
                else
                    presenter.view.showError(result.getMessage());
            }
        }
    }
}
