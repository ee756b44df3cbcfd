/*
 * Wallet callbacks. showBalance opens the confirm step, and the other three report outcomes as
 * text.
 */
package com.galneza.module.pay.contract;

import com.galneza.remote.bean.BalanceInfo;

public interface IWalletPayView {

    void setPresenter(IWalletPayPresenter presenter);

    void showBalance(BalanceInfo balance);

    void showBalanceError(String message);

    void showPaySuccess(String message);

    void showError(String message);
}
