/*
 * Forwards balance-payment responses from MainPayPresenter's request to onBalanceResult, which
 * reports the payment and updates the view; transport errors go straight to the view with the
 * exception message.
 */
package com.galneza.module.pay;

import com.galneza.remote.bean.BalanceResult;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;

class BalanceResultCallback extends HttpCallback<BalanceResult> {

    final MainPayPresenter presenter;

    BalanceResultCallback(MainPayPresenter presenter, String key, String token) {
        super(key, token);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        if (presenter.view != null) {
            presenter.view.showError(e.getMessage());
        }
    }

    @Override
    public void onNext(ApiResponse<BalanceResult> result) {

        // The null checks for the response and the view are done inside onBalanceResult.
        presenter.onBalanceResult(result);
    }
}
