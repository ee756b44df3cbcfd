/*
 * Wallet contract in two steps: queryBalance first, then pay after the user confirms.
 */
package com.galneza.module.pay.contract;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayChannel;

public interface IWalletPayPresenter extends IBasePresenter {

    void pay(PaymentInfo info, PayChannel pay);

    void queryBalance(PaymentInfo info, String payType);
}
