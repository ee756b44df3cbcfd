/*
 * Main presenter callbacks for an order result or a balance result, plus getActivity for work that
 * needs an activity.
 */
package com.galneza.module.pay.contract;

import android.app.Activity;

import com.galneza.remote.bean.BalanceResult;
import com.galneza.remote.bean.OrderResult;

public interface IMainPayView {

    void setPresenter(IMainPayPresenter presenter);

    void showOrderResult(OrderResult result);

    void showBalanceResult(BalanceResult result);

    void showError(String message);

    Activity getActivity();
}
