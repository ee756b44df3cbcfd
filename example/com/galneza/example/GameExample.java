/*
 * Drives the SDK the way a game would, under Robolectric. It sets the app id and key, saves a user
 * and asks the SDK to pay 6. It then builds the pay screen from the intent the SDK started and
 * waits for the screen's message or channel list to fill from the server. It prints what arrived
 * and fails if no channel came back. Last, it adds the user centre fragment to the game activity
 * and prints the URL its WebView loaded.
 */
package com.galneza.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.pay.PayActivity;
import com.galneza.module.user.fragment.UserWebfragmentV2;
import com.galneza.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part only: it opens the SDK's pay screen and user centre against the stand-in
 * server (java stubs/SdkServer.java), reached as the HTTP proxy. Run: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void payAndUserCentre() throws Exception {
        // Set before the bill is built, because the bill and the SDK's requests both read these
        // statics.
        AppConfig.appId = 1001;
        AppConfig.appKey = "demo-key";
        // Stands in for the SDK's log-in.
        UserManager.getInstance().saveUser("player", "secret", "10001");

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentInfo info = new PaymentInfo();
        info.setAppId(AppConfig.appId);
        info.setAppKey(AppConfig.appKey);
        info.setUid(UserManager.getInstance().getCurrentUser().uid);
        info.setAmount(6);
        SjyxSDK.getInstance().payment(game, info);
        // SjyxSDK.payment only starts an activity, so the test takes the recorded intent and
        // builds PayActivity itself; the intent carries the PaymentInfo extra that onCreate reads.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The bill has no number, so onCreate first asks the channel presenter to create an order,
        // and the channels load only after showOrder.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        // The screen: a LinearLayout holding the message and the channel list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        // These indexes follow the order in which PayActivity.onCreate adds its views: the message
        // first, then the list.
        TextView message = (TextView) layout.getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        // Polls up to 200 times, 50 ms apart (about 10 s), and stops as soon as a channel or a
        // message arrives. Idling the main looper runs the posted replies, so the views can update
        // between sleeps.
        for (int i = 0; i < 200 && list.getCount() == 0 && message.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("message: " + message.getText());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("channel: " + list.getAdapter().getItem(i));
        }
        // A message alone, such as an order error, also ends the wait, so this assertion is what
        // tells success from failure.
        assertTrue("no channels; is the server running?", list.getCount() > 0);

        UserWebfragmentV2 centre = new UserWebfragmentV2();
        Bundle args = new Bundle();
        args.putString(UserWebfragmentV2.ARG_URL, "http://user.nsdk.alpha.example/usercenter");
        centre.setArguments(args);
        // commitNow attaches the fragment at once, so getView is ready on the next line; the cast
        // expects the fragment's root view to be a WebView.
        game.getFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        System.out.println("user centre: " + shadowOf((WebView) centre.getView()).getLastLoadedUrl());
    }
}
