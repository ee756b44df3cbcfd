/*
 * Robolectric tests of the JavaScript bridge that UserWebfragmentV2 registers on its WebView as
 * "sjyx". Each test calls bridge methods directly, as page script would. It then checks their
 * effects on the clipboard, started intents, toasts, dialogs, AppConfig flags and the signed-in
 * user. Work that the bridge posts to the main thread runs only after the main looper is idled, so
 * many checks follow idle(). Intents are read from the host activity's shadow, and installed()
 * registers fake apps so that the package manager resolves them.
 */
package com.galneza.module.user.fragment;

import static com.galneza.TestServer.answer;
import static com.galneza.TestServer.await;
import static com.galneza.TestServer.fields;
import static com.galneza.TestServer.next;
import static com.galneza.TestServer.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.galneza.TestServer;
import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.pay.PayActivity;
import com.galneza.module.point.PointManager;
import com.galneza.user.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UserWebfragmentV2Test {

    private static final String PAGE = "http://user.nsdk.alpha.example/center";
    private Activity activity;
    private UserWebfragmentV2 fragment;
    private ShadowWebView page;
    private SjJavaScriptInterface bridge;

    @Before
    public void open() {
        // Saving this user first gives the bridge a current user with uid u1, which several tests
        // read back.
        UserManager.getInstance().saveUser("player", "pw", "u1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = new UserWebfragmentV2();
        Bundle args = new Bundle();
        args.putString(UserWebfragmentV2.ARG_URL, PAGE);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its webView exists when its shadow is taken
        // below.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        page = shadowOf(fragment.webView);
        bridge = (SjJavaScriptInterface) page.getJavascriptInterface("sjyx");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clip() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * This registers a fake activity for the intent, so that package-manager queries find it as if
     * the app were installed.
     */
    private void installed(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void pageLoadsWithTheBridgeAndToasts() {
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertTrue(fragment.webView.getSettings().getJavaScriptEnabled());
        bridge.toast("你好");
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyOrderFillsTheClipboard() {
        bridge.copyOrder("SO1");
        assertEquals("SO1", clip());
    }

    @Test
    public void callQQOpensTheChatOrRefusesABadNumber() {
        // Only digits are accepted. 123456 opens the chat address, while 12a45 starts nothing and
        // shows an error toast.
        bridge.callQQ("123456");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456", started().getDataString());
        bridge.callQQ("12a45");
        idle();
        assertNull(started());
        assertEquals("QQ格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setBundMobileAndSetValidatorClearTheirFlags() {
        AppConfig.needBindMobile = true;
        bridge.setBundMobile(true);
        bridge.setValidator(true);
        assertFalse(AppConfig.needBindMobile);
        assertFalse(AppConfig.validatorConfig.first.enabled || AppConfig.validatorConfig.second.enabled);
    }

    @Test
    public void switchLoginSignsOutAfterHalfASecondUnlessAnAppUrlOpens() {
        bridge.switchLogin();
        bridge.openAppUrl("");
        // The sign-out is scheduled 500 ms ahead. An openAppUrl call inside that window must
        // cancel it, so the user is still signed in 600 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(UserManager.getInstance().getCurrentUser());

        bridge.switchLogin();
        // Without that call, the user is still present at 400 ms. By 500 ms the user is gone and
        // the fragment has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull(UserManager.getInstance().getCurrentUser());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(UserManager.getInstance().getCurrentUser());
        assertFalse(fragment.isAdded());
    }

    @Test
    public void appCacheGivesBackWhatWasSet() {
        // The cache stores the JSON object's fields and gives each value back by its key.
        bridge.setAppCache("{\"level\":\"12\",\"name\":\"player\"}");
        assertEquals("12", bridge.getAppCache("level"));
        assertEquals("player", bridge.getAppCache("name"));
    }

    @Test
    public void updateFloatPointSavesTheReadTimeAndRefreshesThePoint() throws Exception {
        // The refresh sends a real request, so this test needs the proxies and a queued answer.
        MockWebServer server = TestServer.start();
        server.enqueue(answer(1, "ok", "{\"voucher\":2}"));
        bridge.updateFloatPoint("{\"voucherReadTime\":\"1700000000\"}");
        // The read time is saved unchanged, in the preference file named account_file_name.
        assertEquals("1700000000", fragment.preferences.getString("account_file_name", "voucherReadTime"));
        RecordedRequest request = next();
        // The request is tunnelled over HTTPS to the common host and signed. Once the main looper
        // runs, the answer data becomes PointManager's point.
        assertEquals("https://0.common.nsdk.alpha.example/sdk/init/getfloatpoint", url(request));
        assertEquals("u1", fields(request).get("uid"));
        await(() -> PointManager.getInstance().getPoint() != null);
        assertEquals(2, PointManager.getInstance().getPoint().getAsJsonObject().get("voucher").getAsInt());
    }

    @Test
    public void callDialsAndOutlivesAMissingDialer() {
        bridge.call("10086");
        Intent intent = started();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
        // With checkActivities(true), Robolectric throws for intents that no activity resolves.
        // The second call must absorb that, so nothing is started and no exception escapes the
        // bridge.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.call("10086");
        assertNull(started());
    }

    @Test
    public void reChargeOpensThePayScreenForTheCurrentUser() {
        // appId is static in AppConfig and is copied into the payment info that the pay screen
        // receives.
        AppConfig.appId = 9;
        bridge.reCharge("B9");
        Intent intent = started();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PaymentInfo info = (PaymentInfo) intent.getSerializableExtra(PayActivity.EXTRA_PAYMENT);
        assertEquals("B9", info.getBillNo());
        assertEquals("u1", info.getUid());
        assertEquals(9, info.getAppId());
    }

    @Test
    public void setAppAccountSavesTheAccount() {
        // Only the name and password change; the uid stays the one saved in open().
        bridge.setAppAccount("{\"username\":\"hero\",\"pwd\":\"p2\"}");
        assertEquals("hero", UserManager.getInstance().getCurrentUser().username);
        assertEquals("u1", UserManager.getInstance().getCurrentUser().uid);
    }

    @Test
    public void callWechatCopiesAndOpensWechatOrToastsItsFailure() {
        // The id is copied before the launch. With activities checked and no app registered, the
        // second launch fails and a failure toast replaces the hint.
        bridge.callWechat("gh_game");
        idle();
        assertEquals("gh_game", clip());
        assertEquals("com.tencent.mm", started().getComponent().getPackageName());
        assertEquals("打开微信搜索公众号", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.callWechat("gh_game");
        idle();
        assertEquals("尝试打开微信失败...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getAccountParamGivesTheJson() {
        AppConfig.appId = 9;
        // All three values are read back as strings, the numeric app id included.
        JsonObject params = JsonParser.parseString(bridge.getAccountParam()).getAsJsonObject();
        assertEquals("9", params.get("d").getAsString());
        assertEquals("u1", params.get("b").getAsString());
        assertEquals("8.3", params.get("c").getAsString());
    }

    @Test
    public void showCouponShowsTheDialogOnlyWhenCouponsAreOn() {
        // With coupons switched off, no dialog appears. With them on, the discount is shown as a
        // decimal and confirming reloads the page.
        AppConfig.couponEnabled = false;
        bridge.showCoupon("{\"id\":\"c1\",\"discount\":5}");
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppConfig.couponEnabled = true;
        bridge.showCoupon("{\"id\":\"c1\",\"discount\":5}");
        idle();
        assertEquals("优惠券：立减5.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, page.getReloadInvocations());

        // The two-argument form adds its note on a new line of the message and shows it as a toast
        // after confirming.
        bridge.showCoupon("{\"id\":\"c2\",\"discount\":8}", "充值 30 元可用");
        idle();
        assertEquals("优惠券：立减8.0\n充值 30 元可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, page.getReloadInvocations());
        assertEquals("充值 30 元可用", ShadowToast.getTextOfLatestToast());
        // AppConfig is static, so the flag is switched back off for later tests.
        AppConfig.couponEnabled = false;
    }

    @Test
    public void openAppUrlOpensAChooser() {
        // A browser is registered so that the view intent resolves; the bridge wraps it in a
        // chooser.
        installed(new Intent(Intent.ACTION_VIEW, Uri.parse("http://game.example/news")), "com.browser");
        bridge.openAppUrl("http://game.example/news");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://game.example/news", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void showInfoShowsTheDialog() {
        bridge.showInfo("活动说明");
        idle();
        assertEquals("活动说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void startAppLaunchesDownloadsOrLoadsTheAddress() {
        // An installed package is launched from its launcher intent. A missing one with an .apk
        // address is handed to DownloadManager, and nothing is started.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.game");
        installed(launcher, "com.other.game");
        bridge.startApp("com.other.game", "http://game.example/other.apk");
        assertEquals("com.other.game", started().getComponent().getPackageName());

        bridge.startApp("com.missing.game", "http://game.example/missing.apk");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertNull(started());

        // The same installed package with an address that is not an .apk makes the page load the
        // address instead.
        bridge.startApp("com.other.game", "http://game.example/other");
        idle();
        assertEquals("http://game.example/other", page.getLastLoadedUrl());
    }
}
