/*
 * Handles the balance query response for WalletPayPresenter. On success the balance data goes to
 * the view; a failed response shows the server message, a null one a fixed message, and a
 * transport error a balance-specific error.
 */
package com.galneza.module.pay;

import com.galneza.remote.bean.BalanceInfo;
import com.galneza.remote.http.HttpCallback;
import com.galneza.remote.http.response.ApiResponse;

class BalanceCallback extends HttpCallback<BalanceInfo> {

    final WalletPayPresenter presenter;

    BalanceCallback(WalletPayPresenter presenter, String key, String token) {
        super(key, token);
        this.presenter = presenter;

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Skips all UI work once the presenter's view field is null.
        if (presenter.view != null) {
            presenter.view.showBalanceError("获取平台币失败");
        }
    }

    @Override
    public void onNext(ApiResponse<BalanceInfo> result) {
        if (presenter.view != null) {
            if (result != null && result.isSuccess()) {
                presenter.view.showBalance(result.getData());
            } else {
                if (result == null)
                    presenter.view.showError("加载数据失败");
                else
                    presenter.view.showError(result.getMessage());
            }
        }
    }


}
