/*
 * Shared by all pay presenters; PayActivity calls cancel on each one in onDestroy.
 */
package com.galneza.module.pay.contract;

public interface IBasePresenter {

    void start();

    void cancel();
}
