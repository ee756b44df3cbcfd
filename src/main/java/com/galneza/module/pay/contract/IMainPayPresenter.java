/*
 * Contract for group and order channels, which PayActivity routes here by type.
 */
package com.galneza.module.pay.contract;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayChannel;

public interface IMainPayPresenter extends IBasePresenter {

    void pay(PayChannel item, PaymentInfo info);
}
