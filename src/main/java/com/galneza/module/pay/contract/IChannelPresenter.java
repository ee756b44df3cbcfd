/*
 * Channel contract. createOrder is for a bill with no number, loadChannels for a bill once it has
 * one, and pay for channel types that no other presenter handles.
 */
package com.galneza.module.pay.contract;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PayChannel;

public interface IChannelPresenter extends IBasePresenter {

    void loadChannels(Context context, PaymentInfo info);

    void pay(Context context, PayChannel item, PaymentInfo info);

    void createOrder(Context context, String userId, String privateKey, PaymentInfo info);
}
