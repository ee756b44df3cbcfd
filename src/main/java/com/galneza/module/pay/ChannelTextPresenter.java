/*
 * Handles text-type channels. pay builds the pay request from the bill and the channel's pay
 * param, sends it through RemoteClient and keeps the call so that cancel can stop it. The reply
 * goes to a ChannelTextCallback built with this presenter, the app key and the token.
 */
package com.galneza.module.pay;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.IChannelTextPresenter;
import com.galneza.module.pay.contract.IChannelTextView;
import com.galneza.remote.RemoteClient;
import com.galneza.remote.bean.PayChannel;
import com.galneza.remote.http.HttpCall;
import com.galneza.remote.params.RequestParams;

import java.util.HashMap;

/**
 * Presenter for channels that answer with a text, such as transfer instructions.
 */
public class ChannelTextPresenter implements IChannelTextPresenter {

    IChannelTextView view;
    private HttpCall request;

    public ChannelTextPresenter(IChannelTextView view) {
        this.view = view;
        // Registers itself with the view as it is built; this is how PayActivity's
        // channelTextPresenter field gets set.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void pay(PayChannel item, PaymentInfo info) {

        final HashMap args = RequestParams.buildPayParams(AppConfig.payRequestType, info, info.getAmount(),
                item.getPayParam());

        // The app id is sent as a string, so 1001 becomes "1001". Only the latest call is kept, so
        // after two quick taps only the second one can be cancelled.
        request = RemoteClient.getInstance().getPayParams(info.getUid(), info.getAppId() + "", info.getAppKey(), args);
        request.enqueue(new ChannelTextCallback(this, info.getAppKey(), AppConfig.EncryptToken));
    }

    @Override
    public void cancel() {

        // Null until pay has run, so a cancel before any pay does nothing.
        if (request != null) {
            request.cancel();
        }
    }
}
