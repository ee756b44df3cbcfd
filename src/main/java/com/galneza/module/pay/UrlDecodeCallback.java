/*
 * Receives the order string for AliPayPresenter, URL-decodes it and passes it to the view's
 * onOrderInfo; a failed response shows the server message, and a null one shows a fixed message.
 */
package com.galneza.module.pay;

import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;

import java.net.URLDecoder;

class UrlDecodeCallback extends HttpCallback<String> {

    final AliPayPresenter presenter;

    UrlDecodeCallback(AliPayPresenter presenter, String key, String token) {
        super(key, token);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<String> result) {

        if (result != null && result.isSuccess()) {
            // The single-argument URLDecoder.decode uses the platform default charset, e.g. "%3D"
            // becomes "=" and "+" becomes a space.
            final String orderInfo = URLDecoder.decode(result.getData());
            presenter.view.onOrderInfo(orderInfo);
        } else {

            if (result == null)
                presenter.view.showError("加载数据失败");
            else
                presenter.view.showError(result.getMessage());
        }
    }
}
