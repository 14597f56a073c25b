package com.midefen.googleplayjava;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.AirHost;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AIR host's part for the Google Play billing extension: loads it by class name on the game's
 * activity and calls its functions in a game's order. AirHost prints every status event.
 * The billing stand-in answers unpaid: nothing is owned, a purchase ends "User cancelled.".
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {

    /** Lets the events and the billing answers arrive (AIR delivers them asynchronously). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AirHost host = new AirHost(game, "com.midefen.googleplayjava.MainExtension");

        host.call("initFunction");
        host.call("startSetupFunction");
        idle();

        host.call("queryInventoryAsyncFunction", true, Arrays.asList("gold", "gem"));
        System.out.println("getAsyncInProgressFunction -> " + host.call("getAsyncInProgressFunction"));
        idle();
        System.out.println("getAsyncInProgressFunction -> " + host.call("getAsyncInProgressFunction"));

        host.call("launchPurchaseFlowFunction", "gold", 1001, "order-1");
        // Android opens the activity the extension asked for
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(InAppBillingActivity.class, started).setup();
        idle();

        // a purchase the game kept from an earlier session
        String gold = "{\"productId\":\"gold\",\"purchaseToken\":\"kept-gold\"}";
        String gem = "{\"productId\":\"gem\",\"purchaseToken\":\"kept-gem\"}";
        host.call("consumeAsyncFunction", "inapp", gold, "");
        idle();

        host.call("consumeMultiAsyncFunction", Arrays.asList(item(gold), item(gem)));
        idle();
        host.dispose();
    }

    private static Map<String, Object> item(String json) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("itemsType", "inapp");
        item.put("jsonPurchaseInfo", json);
        item.put("signature", "");
        return item;
    }
}
