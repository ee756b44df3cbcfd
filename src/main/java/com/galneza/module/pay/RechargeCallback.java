/*
 * Reports the result of WalletPayPresenter's pay request to its view. Success shows a fixed
 * success text and a failed response shows the server message; a null response or a transport
 * error shows a fixed error text.
 */
package com.galneza.module.pay;

import com.galneza.remote.bean.RechargeResult;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;

class RechargeCallback extends HttpCallback<RechargeResult> {

    final WalletPayPresenter presenter;

    RechargeCallback(WalletPayPresenter presenter, String key, String token) {
        super(key, token);
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        if (presenter.view != null) {
            presenter.view.showError("平台币支付失败");
        }
    }

    @Override
    public void onNext(ApiResponse<RechargeResult> response) {

        if (presenter.view != null) {
            if (response != null && response.isSuccess()) {
                // The response data is not read, so every successful response leads to the same
                // fixed text.
                presenter.view.showPaySuccess("充值成功");
            } else {
                String message;
                if (response == null) {

                    message = "加载数据失败";
                } else {
                    message = response.getMessage();
                }
                presenter.view.showError(message);
            }
        }
    }
}
