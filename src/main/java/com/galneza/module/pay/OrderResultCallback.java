/*
 * Forwards order-type payment responses from MainPayPresenter to onOrderResult, which checks for a
 * null response and view, reports the payment and shows the order; transport errors show the
 * exception message directly.
 */
package com.galneza.module.pay;

import com.galneza.remote.bean.OrderResult;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;

class OrderResultCallback extends HttpCallback<OrderResult> {

    final MainPayPresenter presenter;

    OrderResultCallback(MainPayPresenter presenter, String key, String token) {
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
    public void onNext(ApiResponse<OrderResult> result) {

        presenter.onOrderResult(result);
    }
}
