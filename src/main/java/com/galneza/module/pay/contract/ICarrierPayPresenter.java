/*
 * Carrier contract. loadChildren lists a card's sub-channels, and pay takes the parent's code, the
 * tapped index, and the amount and name as strings.
 */
package com.galneza.module.pay.contract;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayChannel;

public interface ICarrierPayPresenter extends IBasePresenter {

    void loadChildren(PayChannel item);

    void pay(String channel, int currIndex, String moneyList, String currList, PayChannel item,
             PaymentInfo info);
}
