/*
 * Reports the outcome of ChannelPresenter's pay-parameter request. Success shows the server
 * message as the pay result, failure shows it as an error, and transport errors are logged and
 * then shown.
 */
package com.galneza.module.pay;

import com.galneza.remote.bean.PayParamResult;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.utils.Logger;

class PayResultCallback extends HttpCallback<PayParamResult> {

    final ChannelPresenter presenter;

    PayResultCallback(ChannelPresenter presenter, String key, String token) {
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

        if (presenter.view != null)
            presenter.view.showError(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<PayParamResult> response) {

        if (presenter.view != null) {
            if (response.isSuccess()) {
                // Only the message is shown; the PayParamResult data in the response is not passed
                // on.
                presenter.view.showPayResult(response.getMessage());
            } else {
                presenter.view.showError(response.getMessage());
            }
        }
    }
}
