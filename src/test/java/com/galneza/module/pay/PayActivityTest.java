/*
 * Robolectric tests of the pay screen. Each test queues signed answers on the shared proxies and
 * opens PayActivity from the intent that the SDK starts. It then taps list rows and checks the
 * signed form fields sent and the message shown. Answers must be queued before the action that
 * sends their request, because each request takes the head of the queue as it arrives. channels()
 * reads off the channel-list request, so the next request a test reads is the one its tap sends.
 */
package com.galneza.module.pay;

import static com.galneza.TestServer.answer;
import static com.galneza.TestServer.await;
import static com.galneza.TestServer.fields;
import static com.galneza.TestServer.next;
import static com.galneza.TestServer.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.galneza.TestServer;
import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.remote.bean.CouponBean;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static final String PAY_URL = "http://pay.nsdk.alpha.example/pay/Pay/unifypay";
    // Shown in this order: bank, alipay, wallet, card, simple, text, order, group; "off" is hidden.
    private static final String CHANNELS = ("[{'name':'bank','type':'bank','status':'1','payParam':'p-bank'},"
            + "{'name':'off','type':'bank','status':'0','payParam':'p-off'},"
            + "{'name':'alipay','type':'alipay','status':'1','payParam':'p-ali'},"
            + "{'name':'wallet','type':'wallet','status':'1','payParam':'p-wallet'},"
            + "{'name':'card','type':'carrier','status':'1','channelCode':'CARD','children':["
            + "{'name':'cm','channelCode':'CMJFK00010001','payParam':'p-cm'},{'name':'x','channelCode':'X1','payParam':'p-x'}]},"
            + "{'name':'simple','type':'simple','status':'1','payParam':'p-simple'},"
            + "{'name':'text','type':'text','status':'1','payParam':'p-text'},"
            + "{'name':'order','type':'order','status':'1','payParam':'p-order'},"
            + "{'name':'group','type':'group','status':'1','payParam':'p-group','children':["
            + "{'subType':'alipay','payParam':'p-g-ali'},{'subType':'balance','payParam':'p-g-balance'}]}]").replace('\'', '"');

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /**
     * The amount 50 comes back in the amount field as "50.0". A null billNo makes the screen place
     * an order first.
     */
    private PaymentInfo bill(String billNo, CouponBean coupon) {
        PaymentInfo info = new PaymentInfo();
        info.setAppId(7);
        info.setAppKey(AppConfig.appKey);
        info.setUid("u1");
        info.setBillNo(billNo);
        info.setAmount(50);
        info.setCoupon(coupon);
        return info;
    }

    /** The pay screen that the game opens through the SDK. */
    private PayActivity open(PaymentInfo info) {
        // Robolectric does not launch started activities, so the intent recorded on a plain host
        // activity is used to build PayActivity by hand.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SjyxSDK.getInstance().payment(game, info);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /**
     * After the list fills, this reads off the GetConfig request, so that the next() inside tap()
     * returns the pay request instead.
     */
    private PayActivity channels(PaymentInfo info) throws Exception {
        server.enqueue(answer(1, "ok", CHANNELS));
        final PayActivity screen = open(info);
        await(() -> screen.list.getCount() > 0);
        next();
        return screen;
    }

    /** Taps a list item and returns the fields of the request that it sends. */
    private Map<String, String> tap(PayActivity screen, int position, MockResponse answer, String url) throws Exception {
        // The answer is queued before the click so that it is ready when the request arrives.
        server.enqueue(answer);
        shadowOf(screen.list).performItemClick(position);
        RecordedRequest request = next();
        assertEquals(url, url(request));
        return fields(request);
    }

    private void shows(final PayActivity screen, final String text) throws Exception {
        await(() -> text.equals(screen.message.getText().toString()));
    }

    @Test
    public void ordersABillWithoutNumberThenListsOpenChannels() throws Exception {
        // Without a bill number, the screen orders first and then loads the channels, so the
        // answers are queued in that order.
        server.enqueue(answer(1, "ok", "{\"orderId\":\"SO1\"}"));
        server.enqueue(answer(1, "请选择", CHANNELS));
        PayActivity screen = open(bill(null, null));
        Map<String, String> order = fields(next());
        assertEquals("u1", order.get("userid"));
        assertEquals("50.0", order.get("amount"));
        assertEquals("http://pay.nsdk.alpha.example/pay/Pay/GetConfig", url(next()));
        shows(screen, "请选择");
        // The hidden channel is dropped, which moves alipay up to row 1.
        assertEquals(8, screen.list.getCount());
        assertEquals("alipay", screen.list.getAdapter().getItem(1).toString());
        // The order id from the first answer becomes the payment's billno.
        assertEquals("SO1", tap(screen, 0, answer(1, "等待支付", "null"), PAY_URL).get("billno"));
    }

    @Test
    public void emptyOrRefusedAnswersShowTheirError() throws Exception {
        // Three screens are checked. A refused order shows its message. A list with only disabled
        // channels shows the load-failure text. A refused channel request shows its message.
        server.enqueue(answer(0, "余额不足", "null"));
        shows(open(bill(null, null)), "余额不足");
        server.enqueue(answer(1, "ok", "[{\"name\":\"off\",\"status\":\"0\"}]"));
        shows(open(bill("B1", null)), "加载数据失败");
        server.enqueue(answer(0, "系统维护", "null"));
        shows(open(bill("B1", null)), "系统维护");
    }

    @Test
    public void plainChannelShowsTheServerMessage() throws Exception {
        PayActivity screen = channels(bill("B1", null));
        Map<String, String> pay = tap(screen, 0, answer(1, "订单 B1 等待支付", "null"), PAY_URL);
        assertEquals("p-bank", pay.get("payParam"));
        assertEquals("B1", pay.get("billno"));
        assertEquals("50.0", pay.get("amount"));
        shows(screen, "订单 B1 等待支付");
    }

    @Test
    public void mainPayRoutesByTheTappedTypeAndPaysTheGroupsDefaultChild() throws Exception {
        PayActivity screen = channels(bill("B1", null));
        // Row 6 is the order channel, which shows the returned order id. Row 7 is the group, which
        // pays its balance child rather than its first child and shows the balance as a decimal.
        assertEquals("p-order", tap(screen, 6, answer(1, "ok", "{\"orderId\":\"B1\"}"), PAY_URL).get("payParam"));
        shows(screen, "订单号：B1");
        assertEquals("p-g-balance", tap(screen, 7, answer(1, "ok", "{\"balance\":3}"), PAY_URL).get("payParam"));
        shows(screen, "支付成功，余额：3.0");
        tap(screen, 7, answer(0, "余额不足", "null"), PAY_URL);
        shows(screen, "余额不足");
    }

    @Test
    public void couponCountsOnlyWhenTheAmountReachesItsMinimum() throws Exception {
        Gson gson = new Gson();
        // The discount is 10 with a minimum of 30. The bill of 50 reaches the minimum, so 50 - 10
        // = 40.0 is sent with the coupon id. A minimum of 60 is above 50, so the amount stays
        // 50.0.
        CouponBean usable = gson.fromJson("{\"id\":\"c1\",\"discount\":10,\"minAmount\":30}", CouponBean.class);
        String order = "{\"orderId\":\"B1\"}";
        Map<String, String> pay = tap(channels(bill("B1", usable)), 6, answer(1, "ok", order), PAY_URL);
        assertEquals("40.0", pay.get("amount"));
        assertEquals("c1", pay.get("couponId"));
        CouponBean tooHigh = gson.fromJson("{\"id\":\"c2\",\"discount\":10,\"minAmount\":60}", CouponBean.class);
        assertEquals("50.0", tap(channels(bill("B1", tooHigh)), 6, answer(1, "ok", order), PAY_URL).get("amount"));
    }

    @Test
    public void aliPayHandsTheDecodedOrderToPayTaskAndShowsItsMemo() throws Exception {
        PayActivity screen = channels(bill("B1", null));
        // The answer data is a JSON string holding the URL-encoded order. The screen must decode
        // it before handing it to PayTask, so the stored text equals the plain order, spaces
        // included.
        String order = "out_trade_no=B1&total_amount=50.0&subject=充值 6 元";
        String encoded = "\"" + URLEncoder.encode(order, "UTF-8") + "\"";
        assertEquals("p-ali", tap(screen, 1, answer(1, "ok", encoded), PAY_URL).get("payParam"));
        shows(screen, "用户中途取消");
        assertEquals(order, PayTask.lastOrderInfo);
    }

    @Test
    public void walletShowsTheBalanceThenPaysOnConfirm() throws Exception {
        PayActivity screen = channels(bill("B1", null));
        // Tapping the wallet first asks getVirtualMoney for the balance and shows a dialog; only
        // its positive button sends the payment.
        Map<String, String> query = tap(screen, 2, answer(1, "ok", "{\"balance\":0}"),
                "http://pay.nsdk.alpha.example/pay/Pay/getVirtualMoney");
        assertEquals("wallet", query.get("payType"));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The refusal is queued before the click. The looper is idled so that the click's work
        // runs before next() waits.
        server.enqueue(answer(0, "余额不足", "null"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("p-wallet", fields(next()).get("payParam"));
        shows(screen, "余额不足");
    }

    @Test
    public void carrierCardSendsOnlyTheKnownCodes() throws Exception {
        PayActivity screen = channels(bill("B1", null));
        // Tapping the card row replaces the list with its children, so row 1 now reads x.
        shadowOf(screen.list).performItemClick(3);
        assertEquals("x", screen.list.getAdapter().getItem(1).toString());
        assertEquals("p-cm", tap(screen, 0, answer(1, "已提交", "null"), PAY_URL).get("payParam"));
        shows(screen, "已提交");
        // Child x carries code X1, which the screen does not pay, so no request reaches the HTTP
        // proxy within 300 ms.
        shadowOf(screen.list).performItemClick(1);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void simpleChannelWithoutChildrenPaysAtOnce() throws Exception {
        PayActivity screen = channels(bill("B1", null));
        assertEquals("p-simple", tap(screen, 4, answer(1, "等待支付", "null"), PAY_URL).get("payParam"));
        shows(screen, "等待支付");
    }

    @Test
    public void textChannelShowsTheText() throws Exception {
        PayActivity screen = channels(bill("B1", null));
        // The answer data is a JSON string, and the screen shows it unchanged.
        assertEquals("p-text", tap(screen, 5, answer(1, "ok", "\"请转账 50.0 元\""), PAY_URL).get("payParam"));
        shows(screen, "请转账 50.0 元");
    }
}
