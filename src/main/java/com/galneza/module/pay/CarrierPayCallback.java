/*
 * Turns the carrier pay response into a success or error message on CarrierPayPresenter's view,
 * using the server's message text in both cases; transport errors show the exception message.
 */
package com.galneza.module.pay;

import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.utils.Logger;

class CarrierPayCallback extends HttpCallback<String> {

    final CarrierPayPresenter presenter;

    CarrierPayCallback(CarrierPayPresenter presenter, String key, String token) {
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

        // Both branches sit under this check, so nothing is shown once the view field is null.
        if (presenter.view != null) {

            if (result.isSuccess()) {
                presenter.view.showSuccess(result.getMessage());
            } else {
                presenter.view.showError(result.getMessage());
            }
        }
    }
}
