/*
 * Drives the channel screen through three independent server requests. loadChannels fetches the
 * list of payment channels, pay requests pay parameters for a chosen channel, and createOrder
 * creates an order. Each goes through the RemoteClient singleton with the app id as a string and
 * the app key, and each has its own callback that reports to the shared view field. Only the most
 * recent request is held, so cancel aborts just that one.
 */
package com.galneza.module.pay;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.IChannelPresenter;
import com.galneza.module.pay.contract.IChannelView;
import com.galneza.remote.RemoteClient;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.ApiFactory;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.http.RemoteApi;
import com.galneza.remote.http.RemoteApiService;
import com.galneza.remote.params.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelPresenter implements IChannelPresenter {

    RemoteApi api = null;
    IChannelView view;
    private HttpCall request;

    public ChannelPresenter(IChannelView view) {
        this.view = view;
        this.view.setPresenter(this);

        api = ApiFactory.getInstance().create(RemoteApiService.class);
    }

    /**
     * Keeps only the channels whose status is "1"; returns null for a null or empty list.
     */
    final List<PayChannel> filterAvailable(List<PayChannel> list) {

        // Stays null when the input is null or empty, so callers must check for null as well as
        // size.
        List<PayChannel> data = null;
        if (list != null && list.size() > 0) {
            // Sized to the input as an upper bound; e.g. five channels with two of status "1"
            // return a list of those two in their original order.
            data = new ArrayList<PayChannel>(list.size());
            for (final PayChannel item : list) {
                // Comparing from the literal side treats a null status as unavailable instead of
                // throwing.
                if ("1".equals(item.getStatus())) {
                    data.add(item);
                }
            }
        }


        return data;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadChannels(Context context, PaymentInfo info) {

        final HashMap args = RequestParams.buildChannelParams(context, info.getAppId(), info.getUid(), AppConfig.channelRequestType);

        request = RemoteClient.getInstance().getPayChannels(info.getUid(), info.getAppId() + "", info.getAppKey(), args);

        request.enqueue(new ChannelListCallback(this, info.getAppKey(), AppConfig.EncryptToken));

    }

    @Override
    public void pay(Context context, PayChannel item, PaymentInfo info) {

        // Uses info.getAmount() as given, with no coupon deduction.
        final HashMap args = RequestParams.buildPayParams(AppConfig.payRequestType, info, info.getAmount(), item.getPayParam());

        request = RemoteClient.getInstance().getPayParams(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        request.enqueue(new PayResultCallback(this, info.getAppKey(), AppConfig.EncryptToken));

    }

    @Override
    public void createOrder(Context context, String userId, String privateKey, PaymentInfo info) {

        // The amount is sent in its string form, e.g. 6.0f becomes "6.0".
        final HashMap args = RequestParams.buildOrderParams(context, info.getAppId(), info.getAmount() + "",
                userId, privateKey, info.getUid());

        request = RemoteClient.getInstance().getOrder(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        request.enqueue(new OrderCallback(this, info.getAppKey(), AppConfig.EncryptToken));

    }

    @Override
    public void cancel() {

        if (request != null) {
            request.cancel();
        }
    }
}
