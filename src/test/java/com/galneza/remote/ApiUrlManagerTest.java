/*
 * Checks ApiUrlManager's URL building, host rotation and saved host lists under Robolectric, which
 * gives a working Context and SharedPreferences. Every manager comes from fresh, which sets
 * ChannelConfig.channel before clearing the singleton, so the channel is in place when getInstance
 * builds the manager. tearDown puts back both the static channel and payPath so one test's state
 * cannot leak into the next.
 */
package com.galneza.remote;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galneza.config.ChannelConfig;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlManagerTest {

    private static final String CONFIG = "/pay/Pay/GetConfig";

    /** A new manager, as the SDK makes it on start for the channel. */
    private ApiUrlManager fresh(String channel) throws Exception {
        ChannelConfig.channel = channel;
        // The singleton is cleared by reflection so getInstance builds a new manager; without it,
        // an earlier test's manager and its host position would be reused.
        Field instance = ApiUrlManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return ApiUrlManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        fresh("");
        // payPath is static and the jw2 case changes it, so it is set back here explicitly rather
        // than left to fresh.
        ApiUrlManager.payPath = ApiUrlManager.PAY_PATH;
    }

    @Test
    public void hostsByChannel() throws Exception {
        ApiUrlManager manager = fresh("");
        assertEquals("http://pay.nsdk.alpha.example" + CONFIG, manager.getUrl(10));
        assertEquals("http://0.ly.pay.sdk.alpha.example/V9/Voucher/SJVoucher", manager.getUrl(26));
        manager = fresh("jbg");
        assertEquals("http://pay.nsdk.gamma.example/pay/Pay/unifypay", manager.getUrl(36));
        assertEquals("https://0.reg.nsdk.gamma.example/accounts/users/register", manager.getUrl(3));
        assertEquals("http://0.ly.pay.sdk.gamma.example/V9/Voucher/SJVoucher", manager.getUrl(26));
        manager = fresh("jw2");
        assertEquals("http://pay.api.sdk.epsilon.example/Pay/pay/anewPay", manager.getUrl(37));
        // Under jw2, id 26 goes to a bare host, while the other two channels use a 0.ly.pay
        // prefix.
        assertEquals("http://sdk.alpha.example/V9/Voucher/SJVoucher", manager.getUrl(26));
        // Building the jw2 manager also switches the static payPath.
        assertEquals(ApiUrlManager.NEW_PAY_PATH, ApiUrlManager.payPath);
    }

    @Test
    public void threeTriesAHostThenTheNext() throws Exception {
        ApiUrlManager manager = fresh("");
        // Worked trace: the first two retries stay on alpha, the third moves to beta, and three
        // more wrap back to alpha, so each host gets three tries before the list cycles.
        manager.retryNext();
        manager.retryNext();
        assertEquals("http://pay.nsdk.alpha.example" + CONFIG, manager.getUrl(10));
        manager.retryNext();
        assertEquals("http://pay.nsdk.beta.example" + CONFIG, manager.getUrl(10));
        manager.retryNext();
        manager.retryNext();
        manager.retryNext();
        assertEquals("http://pay.nsdk.alpha.example" + CONFIG, manager.getUrl(10));

        manager = fresh("");
        manager.retryNext();
        // A single earlier retry does not change where nextHost lands: it moves one host, to beta.
        // Id 5 also shows an https host with a common prefix.
        manager.nextHost();
        assertEquals("https://0.common.nsdk.beta.example/accounts/users/getcode", manager.getUrl(5));
        manager.nextHost();
        assertEquals("http://pay.nsdk.alpha.example" + CONFIG, manager.getUrl(10));
    }

    @Test
    public void newHostsKeepTheCurrentFirstAndAreSavedAndRestored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApiUrlManager manager = fresh("");
        manager.nextHost();
        // The manager is on beta when the new list arrives, so beta stays current even though it
        // is second in the list; the next host is then 127.0.0.1.
        manager.updateHosts(Arrays.asList("127.0.0.1", "nsdk.beta.example"));
        assertEquals("http://pay.nsdk.beta.example" + CONFIG, manager.getUrl(10));
        manager.nextHost();
        assertEquals("http://127.0.0.1" + CONFIG, manager.getUrl(10));
        manager.saveHosts(context);

        manager = fresh("");
        manager.restoreHosts(context);
        assertEquals("http://127.0.0.1" + CONFIG, manager.getUrl(10));
        manager.nextHost();
        assertEquals("http://pay.nsdk.beta.example" + CONFIG, manager.getUrl(10));

        // The unparsable value is written under the preference file and key that restoreHosts is
        // expected to read.
        context.getSharedPreferences("sijiu_url", Context.MODE_PRIVATE).edit().putString("base_url", "[broken").commit();
        manager = fresh("");
        manager.restoreHosts(context);
        // On a value it cannot parse, restoreHosts keeps the default list and removes the bad
        // entry.
        assertEquals("http://pay.nsdk.alpha.example" + CONFIG, manager.getUrl(10));
        assertEquals(false, context.getSharedPreferences("sijiu_url", Context.MODE_PRIVATE).contains("base_url"));
    }
}
