/*
 * Pay screen built in code: a message line above a channel list. onCreate reads the bill from the
 * intent and makes one presenter per pay kind, each registering itself back through setPresenter.
 * It then creates an order, or loads channels at once when the bill already has a number. A tap
 * routes by the channel's type to the matching presenter; carrier and simple channels can swap the
 * list for their children, and taps then pay through that parent. Presenters answer through the
 * view methods, most of which set the message line, and onDestroy cancels every presenter.
 */
package com.galneza.module.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.contract.IAliPayPresenter;
import com.galneza.module.pay.contract.IAliPayView;
import com.galneza.module.pay.contract.ICarrierPayPresenter;
import com.galneza.module.pay.contract.ICarrierPayView;
import com.galneza.module.pay.contract.IChannelPresenter;
import com.galneza.module.pay.contract.IChannelTextPresenter;
import com.galneza.module.pay.contract.IChannelTextView;
import com.galneza.module.pay.contract.IChannelView;
import com.galneza.module.pay.contract.IMainPayPresenter;
import com.galneza.module.pay.contract.IMainPayView;
import com.galneza.module.pay.contract.ISimplePayPresenter;
import com.galneza.module.pay.contract.ISimplePayView;
import com.galneza.module.pay.contract.IWalletPayPresenter;
import com.galneza.module.pay.contract.IWalletPayView;
import com.galneza.remote.bean.BalanceInfo;
import com.galneza.remote.bean.BalanceResult;
import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.bean.OrderResult;
import com.galneza.remote.bean.PayChannel;

import java.util.List;

/**
 * The SDK's pay screen: the channel list of the bill, and every pay presenter's view.
 */
public class PayActivity extends Activity implements IChannelView, IMainPayView, IAliPayView,
        IWalletPayView, ICarrierPayView, ISimplePayView, IChannelTextView {

    /**
     * Key for the serialized PaymentInfo; SjyxSDK.payment writes it and onCreate reads it.
     */
    public static final String EXTRA_PAYMENT = "payment_info";

    /**
     * The bill from the intent; showOrder writes the new order number into it.
     */
    PaymentInfo info;
    TextView message;
    ListView list;
    private ArrayAdapter<PayChannel> adapter;
    private IChannelPresenter channelPresenter;
    private IMainPayPresenter mainPayPresenter;
    private IAliPayPresenter aliPayPresenter;
    private IWalletPayPresenter walletPayPresenter;
    private ICarrierPayPresenter carrierPayPresenter;
    private ISimplePayPresenter simplePayPresenter;
    private IChannelTextPresenter channelTextPresenter;
    // The last tapped channel, and the carrier card or simple channel whose children the list shows.
    private PayChannel tapped;
    private PayChannel parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry this extra, because getBillNo is read from it a few lines below.
        info = (PaymentInfo) getIntent().getSerializableExtra(EXTRA_PAYMENT);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View item, int position, long id) {
                // The row position is passed along because carrier and simple payments send it as
                // the chosen index.
                onChannelTap(position, adapter.getItem(position));
            }
        });
        // The message is added before the list; GameExample finds the two views by this child
        // order.
        layout.addView(message);
        layout.addView(list);
        setContentView(layout);

        // The presenter fields are filled only through setPresenter, and the bill check right
        // below already uses channelPresenter. So these constructors must register themselves with
        // this view, as ChannelTextPresenter's does.
        new ChannelPresenter(this);
        new MainPayPresenter(this);
        new AliPayPresenter(this);
        new WalletPayPresenter(this);
        new CarrierPayPresenter(this);
        new SimplePayPresenter(this);
        new ChannelTextPresenter(this);

        // A null or empty bill number means an order is created first, and showOrder then loads
        // the channels. A bill from the page's reCharge already has a number and goes straight to
        // the channels.
        if (TextUtils.isEmpty(info.getBillNo())) {
            channelPresenter.createOrder(this, info.getUid(), info.getAppKey(), info);
        } else {
            channelPresenter.loadChannels(this, info);
        }
    }

    private void onChannelTap(int position, PayChannel item) {
        // While children are shown, every tap pays with the parent's channel code plus the tapped
        // child's position and name and the bill amount. Carrier parents go to the carrier
        // presenter and all other parents to the simple one; with an amount of 6 and the second
        // child tapped, position 1 and "6.0" are sent.
        if (parent != null) {
            String amount = String.valueOf(info.getAmount());
            if (AppConfig.carrierChannelType.equals(parent.getType())) {
                carrierPayPresenter.pay(parent.getChannelCode(), position, amount, item.getName(), item, info);
            } else {
                simplePayPresenter.pay(parent.getChannelCode(), position, amount, item.getName(), item, info);
            }
            return;
        }
        // Kept so that showChildren and showBalance know which channel the reply belongs to.
        tapped = item;
        String type = item.getType();
        // group and order both go to the main presenter, and a type that matches none of the
        // checks falls through to channelPresenter.pay.
        if (AppConfig.groupChannelType.equals(type) || AppConfig.orderChannelType.equals(type)) {
            mainPayPresenter.pay(item, info);
        } else if (AppConfig.aliPayChannelType.equals(type)) {
            aliPayPresenter.pay(info, item);
        } else if (AppConfig.walletChannelType.equals(type)) {
            // A wallet tap only asks for the balance; the payment waits for the user to confirm in
            // showBalance.
            walletPayPresenter.queryBalance(info, type);
        } else if (AppConfig.carrierChannelType.equals(type)) {
            carrierPayPresenter.loadChildren(item);
        } else if (AppConfig.simpleChannelType.equals(type)) {
            // A simple channel with no children pays at once as index 0; one with children lists
            // them first.
            if (item.getChildren() == null || item.getChildren().isEmpty()) {
                simplePayPresenter.pay(item.getChannelCode(), 0, String.valueOf(info.getAmount()),
                        item.getName(), item, info);
            } else {
                simplePayPresenter.loadChildren(item);
            }
        } else if (AppConfig.textChannelType.equals(type)) {
            channelTextPresenter.pay(item, info);
        } else {
            channelPresenter.pay(this, item, info);
        }
    }

    private void showList(List<PayChannel> channels) {
        // Replaces all the rows; by default ArrayAdapter notifies the list on clear and addAll, so
        // no separate refresh call is needed.
        adapter.clear();
        adapter.addAll(channels);
    }

    @Override
    public void setPresenter(IChannelPresenter presenter) {
        channelPresenter = presenter;
    }

    @Override
    public void setPresenter(IMainPayPresenter presenter) {
        mainPayPresenter = presenter;
    }

    @Override
    public void setPresenter(IAliPayPresenter presenter) {
        aliPayPresenter = presenter;
    }

    @Override
    public void setPresenter(IWalletPayPresenter presenter) {
        walletPayPresenter = presenter;
    }

    @Override
    public void setPresenter(ICarrierPayPresenter presenter) {
        carrierPayPresenter = presenter;
    }

    @Override
    public void setPresenter(ISimplePayPresenter presenter) {
        simplePayPresenter = presenter;
    }

    @Override
    public void setPresenter(IChannelTextPresenter presenter) {
        channelTextPresenter = presenter;
    }

    @Override
    public void showOrder(OrderInfo order, String msg) {
        // With the number stored, the bill is complete, and loading channels now works as it does
        // for a bill that arrived with a number.
        info.setBillNo(order.getOrderId());
        channelPresenter.loadChannels(this, info);
    }

    @Override
    public void showOrderError(String msg, int kind) {
        // The list stays empty, so the screen shows only this text.
        message.setText(msg);
    }

    @Override
    public void showChannels(String msg, List<PayChannel> channels) {
        // Clearing parent returns taps to the top-level routing by type.
        parent = null;
        message.setText(msg);
        showList(channels);
    }

    @Override
    public void showChildren(List<PayChannel> children) {
        // The children belong to the last tapped channel; taps pay through it until showChannels
        // runs again.
        parent = tapped;
        showList(children);
    }

    @Override
    public void showOrderResult(OrderResult result) {
        message.setText("订单号：" + result.getOrderId());
    }

    @Override
    public void showBalanceResult(BalanceResult result) {
        message.setText("支付成功，余额：" + result.getBalance());
    }

    @Override
    public void onOrderInfo(String orderInfo) {
        // The order string has arrived, so Alipay is started from this activity.
        aliPayPresenter.launchPay(this, orderInfo);
    }

    @Override
    public void showBalance(BalanceInfo balance) {
        // Taken when the dialog opens, so a later tap cannot change which channel the confirm
        // button pays with.
        final PayChannel channel = tapped;
        new AlertDialog.Builder(this)
                .setMessage("平台币余额：" + balance.getBalance() + "，确认支付？")
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        walletPayPresenter.pay(info, channel);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void showPayResult(String msg) {
        message.setText(msg);
    }

    @Override
    public void showPaySuccess(String msg) {
        message.setText(msg);
    }

    @Override
    public void showSuccess(String msg) {
        message.setText(msg);
    }

    @Override
    public void showText(String text) {
        message.setText(text);
    }

    @Override
    public void showBalanceError(String msg) {
        message.setText(msg);
    }

    /**
     * Several view interfaces declare showError, so this one method puts every presenter's errors
     * on the same message line.
     */
    @Override
    public void showError(String msg) {
        message.setText(msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Cancels all seven presenters before the activity goes, so pending requests are stopped,
        // as ChannelTextPresenter's cancel does with its call.
        channelPresenter.cancel();
        mainPayPresenter.cancel();
        aliPayPresenter.cancel();
        walletPayPresenter.cancel();
        carrierPayPresenter.cancel();
        simplePayPresenter.cancel();
        channelTextPresenter.cancel();
        super.onDestroy();
    }
}
