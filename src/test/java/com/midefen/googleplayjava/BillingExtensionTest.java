/*
 * Drives the Google Play billing extension through an AirHost on a Robolectric-built MainActivity,
 * the way its AIR game would, and checks the status events it sends back. Each function is called
 * by name through host.call. Results and logs come back as events whose code is the function name,
 * or "Log.d-" plus that name, and whose level is a JSON string or log text. Asynchronous answers
 * are queued on the main looper, so tests call idle before reading them. The account shared
 * through IabTestAccount decides which skus are owned and whether purchases succeed.
 */
package com.midefen.googleplayjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.AirHost;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabTestAccount;
import com.example.android.trivialdrivesample.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The billing extension driven by its AIR host (AirHost) on the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class BillingExtensionTest {
    private Activity game;
    private AirHost host;

    @Before
    public void setUp() {
        // MainContext keeps the helper, inventory and context in static fields, and the account
        // state is static too, so both are cleared before each test to keep tests independent.
        MainContext.iabHelper = null;
        MainContext.inventory = null;
        MainContext.context = null;
        IabTestAccount.resetForTest();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host is created on the game activity for the extension class named here.
        host = new AirHost(game, "com.midefen.googleplayjava.MainExtension");
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where the asynchronous billing
        // answers arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The levels of the events with this code, oldest first. */
    private List<String> levels(String code) {
        // Collects event levels in emission order for one code; e.g. after ready(),
        // levels("startSetupFunction") holds one JSON result.
        List<String> found = new ArrayList<String>();
        for (AirHost.StatusEvent e : host.getEvents()) {
            if (e.code.equals(code)) {
                found.add(e.level);
            }
        }
        return found;
    }

    private void ready() {
        // Init has to come first, then setup, and idle lets the setup answer arrive.
        host.call("initFunction");
        host.call("startSetupFunction");
        idle();
    }

    private static String json(String sku) {
        // Minimal purchase JSON; json("gold") gives productId gold and purchaseToken token-gold,
        // which tests compare with what the extension reports.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
    }

    private static Purchase own(String sku) throws Exception {
        // Puts the purchase into the shared account so that inventory queries and consumes see it
        // as owned.
        Purchase purchase = new Purchase("inapp", json(sku), "sig-" + sku);
        IabTestAccount.ownForTest(purchase);
        return purchase;
    }

    /** Starts the activity the game activity was asked to start, as Android would. */
    private InAppBillingActivity startBillingActivity() {
        // Robolectric records the start instead of performing it, so the intent is taken from the
        // shadow and an InAppBillingActivity is built from it by hand.
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(InAppBillingActivity.class.getName(), intent.getComponent().getClassName());
        InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class, intent).setup().get();
        idle();
        return billing;
    }

    @Test
    public void mainActivityStartsAsTheSystemStartsIt() {
        // the system throws SuperNotCalledException when onCreate leaves this flag unset
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // mCalled is private to the framework, so it is read by reflection.
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mCalled"));
    }

    @Test
    public void initReplacesTheHelperDisposingTheOldOne() {
        host.call("initFunction");
        // Init is called a second time before the first setup answer is delivered, so that answer
        // is still pending when its helper is replaced.
        IabHelper first = MainContext.iabHelper;
        host.call("startSetupFunction");
        host.call("initFunction");
        idle();
        assertNotSame(first, MainContext.iabHelper);
        // the old helper was disposed: its pending setup answer never reaches the game
        assertTrue(levels("startSetupFunction").isEmpty());
        host.call("startSetupFunction");
        idle();
        assertEquals(1, levels("startSetupFunction").size());
        // Init itself sends no log events.
        assertTrue(levels("Log.d-initFunction").isEmpty());
    }

    @Test
    public void startSetupSendsTheLogThenTheResult() throws Exception {
        ready();
        // Setup yields exactly two events: the log line first, then the result whose JSON shows
        // response 0 and success.
        List<AirHost.StatusEvent> events = host.getEvents();
        assertEquals(2, events.size());
        assertEquals("Log.d-startSetupFunction", events.get(0).code);
        assertEquals("Setup finished.", events.get(0).level);
        assertEquals("startSetupFunction", events.get(1).code);
        JSONObject result = new JSONObject(events.get(1).level);
        assertEquals(0, result.getInt("response"));
        assertEquals("Setup successful.", result.getString("message"));
        assertTrue(result.getBoolean("isSuccess"));
        assertFalse(result.getBoolean("isFailure"));
    }

    @Test
    public void queryInventoryReportsDetailsAndOwnedPurchases() throws Exception {
        // gold is owned before setup and gem is only asked for details, so skuMap must hold both
        // while purchaseMap holds only gold.
        own("gold");
        ready();
        host.call("queryInventoryAsyncFunction", true, Arrays.asList("gem"));
        idle();
        JSONObject result = new JSONObject(levels("queryInventoryAsyncFunction").get(0));
        assertTrue(result.getBoolean("isSuccess"));
        JSONObject skuMap = new JSONObject(result.getString("skuMap"));
        // Values are nested JSON strings: skuMap holds a string for each sku, and that string's
        // skuDetails is itself a string carrying productId.
        assertEquals("gem", new JSONObject(new JSONObject(skuMap.getString("gem")).getString("skuDetails"))
                .getString("productId"));
        assertTrue(skuMap.has("gold"));
        JSONObject gold = new JSONObject(result.getString("purchaseMap")).getJSONObject("gold");
        assertEquals(json("gold"), gold.getString("purchaseInfo"));
        assertEquals("sig-gold", gold.getString("signature"));
        // The parsed inventory is also kept in MainContext, with the purchase token taken from
        // json("gold").
        assertEquals("token-gold", MainContext.inventory.getPurchaseMap().get("gold").getToken());
    }

    @Test
    public void purchaseFlowEndsInInAppBillingActivityWhichClosesOnce() throws Exception {
        // With approval on, the purchase flow for the unowned gold ends bought.
        IabTestAccount.approvePurchasesForTest(true);
        ready();
        host.call("launchPurchaseFlowFunction", "gold", 1001, "payload-1");
        InAppBillingActivity billing = startBillingActivity();

        List<String> results = levels("launchPurchaseFlowFunction");
        assertEquals(1, results.size());
        JSONObject result = new JSONObject(results.get(0));
        assertTrue(result.getBoolean("isSuccess"));
        JSONObject purchase = new JSONObject(result.getString("purchase"));
        assertEquals("gold", purchase.getString("sku"));
        assertEquals("inapp", purchase.getString("itemType"));
        assertEquals("payload-1", new JSONObject(purchase.getString("purchaseInfo")).getString("developerPayload"));
        // The log joins the sku and the request code, gold plus 1001.
        assertTrue(levels("Log.d-launchPurchaseFlowFunction").contains("gold1001"));
        assertTrue(billing.isFinishing());
        // closed already: a late result does not finish it a second time
        shadowOf(billing).resetIsFinishing();
        shadowOf(billing).callOnActivityResult(1001, Activity.RESULT_OK, null);
        assertFalse(billing.isFinishing());

        // started without extras it closes too, with the logged error and no result
        InAppBillingActivity bare = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        idle();
        assertTrue(bare.isFinishing());
        assertEquals(1, levels("launchPurchaseFlowFunction").size());
        List<String> logs = levels("Log.d-launchPurchaseFlowFunction");
        assertTrue(logs.get(logs.size() - 1).contains("NullPointerException"));
    }

    @Test
    public void consumeUsesUpTheOwnedPurchaseOnce() throws Exception {
        own("gold");
        ready();
        // The same purchase is consumed twice: the first call removes it from the account, so the
        // second reports response 8 as a failure.
        host.call("consumeAsyncFunction", "inapp", json("gold"), "sig-gold");
        idle();
        host.call("consumeAsyncFunction", "inapp", json("gold"), "sig-gold");
        idle();
        List<String> results = levels("consumeAsyncFunction");
        assertEquals(2, results.size());
        JSONObject first = new JSONObject(results.get(0));
        assertTrue(first.getBoolean("isSuccess"));
        assertEquals("gold", new JSONObject(first.getString("purchase")).getString("sku"));
        JSONObject second = new JSONObject(results.get(1));
        assertEquals(8, second.getInt("response"));
        assertTrue(second.getBoolean("isFailure"));
    }

    @Test
    public void consumeMultiSendsOneResultPerPurchaseInOrder() throws Exception {
        own("gold");
        own("ruby");
        ready();
        List<Object> items = new ArrayList<Object>();
        // gem is not owned, so its entry in the batch fails while gold and ruby succeed, and the
        // results keep the input order.
        for (String sku : new String[] {"gold", "gem", "ruby"}) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("itemsType", "inapp");
            item.put("jsonPurchaseInfo", json(sku));
            item.put("signature", "sig-" + sku);
            items.add(item);
        }
        host.call("consumeMultiAsyncFunction", items);
        idle();
        List<String> events = levels("consumeMultiAsyncFunction");
        // All three results arrive together as one JSON array event.
        assertEquals(1, events.size());
        JSONArray results = new JSONArray(events.get(0));
        assertEquals(3, results.length());
        String[] skus = {"gold", "gem", "ruby"};
        int[] responses = {0, 8, 0};
        for (int i = 0; i < 3; i++) {
            JSONObject result = results.getJSONObject(i);
            assertEquals(responses[i], result.getInt("response"));
            assertEquals(skus[i], new JSONObject(result.getString("purchase")).getString("sku"));
        }
    }

    @Test
    public void asyncInProgressIsTrueOnlyWhileACallIsInFlight() {
        ready();
        assertEquals(Boolean.FALSE, host.call("getAsyncInProgressFunction"));
        // The flag is set as soon as the call is made and cleared only when the queued answer runs
        // during idle.
        host.call("queryInventoryAsyncFunction", false, new ArrayList<Object>());
        assertEquals(Boolean.TRUE, host.call("getAsyncInProgressFunction"));
        idle();
        assertEquals(Boolean.FALSE, host.call("getAsyncInProgressFunction"));
    }

    @Test
    public void everyFunctionBeforeInitLogsTheErrorWithoutCrashing() {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("itemsType", "inapp");
        item.put("jsonPurchaseInfo", json("gold"));
        item.put("signature", "sig-gold");
        host.call("startSetupFunction");
        host.call("queryInventoryAsyncFunction", true, Arrays.asList("gold"));
        host.call("launchPurchaseFlowFunction", "gold", 1001, "");
        // launchPurchaseFlowFunction still starts the billing activity before init, and that
        // activity closes itself.
        InAppBillingActivity billing = startBillingActivity();
        host.call("consumeAsyncFunction", "inapp", json("gold"), "sig-gold");
        host.call("consumeMultiAsyncFunction", Arrays.asList(item));
        // In this state getAsyncInProgressFunction answers null instead of a boolean.
        assertNull(host.call("getAsyncInProgressFunction"));
        idle();

        assertTrue(billing.isFinishing());
        for (String name : new String[] {"startSetupFunction", "queryInventoryAsyncFunction",
                "launchPurchaseFlowFunction", "consumeAsyncFunction", "consumeMultiAsyncFunction",
                "getAsyncInProgressFunction"}) {
            List<String> logs = levels("Log.d-" + name);
            assertFalse(name, logs.isEmpty());
            // For each name, the latest log mentions NullPointerException and no result event was
            // sent.
            assertTrue(name, logs.get(logs.size() - 1).contains("NullPointerException"));
            assertTrue(name, levels(name).isEmpty());
        }
    }
}
