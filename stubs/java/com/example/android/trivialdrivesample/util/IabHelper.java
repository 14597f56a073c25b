/*
 * Stand-in for the Google Play in-app billing helper (IabHelper of the TrivialDrive sample),
 * written from its callers (the googleplayjava functions and InAppBillingActivity). No Google Play
 * is here, so it answers as a store where nothing was paid:
 * - startSetup succeeds (response 0 "Setup successful.").
 * - queryInventoryAsync finds no purchase; with querySkuDetails it gives, for each sku asked for,
 *   details that hold only the sku and its type ({"productId","type"}): no catalogue is known, so
 *   no title and no price.
 * - launchPurchaseFlow remembers the listener and the request code and starts nothing paid. Like
 *   the store's purchase screen closed by the player, the activity then receives
 *   onActivityResult(requestCode, RESULT_CANCELED, data with RESPONSE_CODE 1); when the activity
 *   hands it to handleActivityResult, that returns true and reports response -1005 "User cancelled."
 *   with a null purchase. How the result arrives: a Runnable posted on the main looper calls the
 *   activity's onActivityResult (a protected SDK method, so through java.lang.reflect with
 *   setAccessible; no hidden API). Checked under Robolectric 4.18, where Activity.createPendingResult
 *   returns null and an unanswered startActivityForResult brings no result; on a device
 *   reflection on this SDK method is allowed too. A destroyed activity gets no result: the helper
 *   then ends the flow through handleActivityResult itself.
 * - consuming an item that is not owned fails with response 8 "Item not owned." (per purchase in
 *   the list version).
 * - getAsyncInProgress() is true from the start of an inventory query, purchase flow or consume
 *   until just before its listener is called; a second one meanwhile throws IllegalStateException.
 * - before startSetup has finished, or after dispose(), operations throw IllegalStateException
 *   ("IAB helper is not set up. ...", "IabHelper was disposed of ...").
 * Every result comes later on the main looper (Handler(Looper.getMainLooper())), never inside the call.
 *
 * Nothing public switches it to paid: the account (sOwned, sPurchasesApproved) is package-private,
 * and only a test-side class of this package (under src/test/java) sets it.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {

    // Google Play's response codes, and the helper's own (negative).
    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
    private static final int RESPONSE_ITEM_NOT_OWNED = 8;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;
    private static final int IABHELPER_UNKNOWN_ERROR = -1008;
    private static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    private static final String ITEM_TYPE_INAPP = "inapp";
    // Extras of the purchase screen's result, as Google Play names them.
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /** The Google Play account: what it owns (by sku) and whether purchases go through (tests only). */
    static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
    static boolean sPurchasesApproved;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupStarted;
    private boolean mSetupDone;
    private boolean mDisposed;
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";

    // The purchase flow waiting for its activity result.
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (mSetupStarted) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        mSetupStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSetupDone = true;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
                }
            }
        });
    }

    public void queryInventoryAsync(final boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkReady("queryInventory");
        flagStartAsync("refresh inventory");
        final List<String> skus = moreSkus == null ? new ArrayList<String>() : new ArrayList<String>(moreSkus);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result;
                try {
                    synchronized (IabHelper.class) {
                        for (Purchase purchase : sOwned.values()) {
                            inv.addPurchase(purchase);
                            if (querySkuDetails) {
                                inv.addSkuDetails(namedDetails(purchase.getSku(), purchase.getItemType()));
                            }
                        }
                    }
                    if (querySkuDetails) {
                        for (String sku : skus) {
                            if (!inv.getSkuMap().containsKey(sku)) {
                                inv.addSkuDetails(namedDetails(sku, ITEM_TYPE_INAPP));
                            }
                        }
                    }
                    result = new IabResult(RESPONSE_OK, "Inventory refresh successful.");
                } catch (JSONException e) {
                    inv = null;
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory: " + e.getMessage());
                }
                flagEndAsync();
                if (listener != null) {
                    listener.onQueryInventoryFinished(result, inv);
                }
            }
        });
    }

    private static SkuDetails namedDetails(String sku, String itemType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("productId", sku);
        json.put("type", itemType);
        return new SkuDetails(itemType, json.toString());
    }

    public void launchPurchaseFlow(final Activity act, final String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, final String extraData) {
        checkReady("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                int resultCode = storeAnswer(sku, extraData, data);
                deliverActivityResult(act, requestCode, resultCode, data);
            }
        });
    }

    /** What the purchase screen of the account answers: fills data, returns the activity result code. */
    private int storeAnswer(String sku, String extraData, Intent data) {
        synchronized (IabHelper.class) {
            if (sOwned.containsKey(sku)) {
                data.putExtra(RESPONSE_CODE, RESPONSE_ITEM_ALREADY_OWNED);
                return Activity.RESULT_OK;
            }
            if (!sPurchasesApproved) {
                data.putExtra(RESPONSE_CODE, RESPONSE_USER_CANCELED);
                return Activity.RESULT_CANCELED;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", "STANDIN." + UUID.randomUUID());
                json.put("packageName", mContext.getPackageName());
                json.put("productId", sku);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("developerPayload", extraData == null ? "" : extraData);
                json.put("purchaseToken", UUID.randomUUID().toString());
                sOwned.put(sku, new Purchase(ITEM_TYPE_INAPP, json.toString(), ""));
                data.putExtra(RESPONSE_CODE, RESPONSE_OK);
                data.putExtra(INAPP_PURCHASE_DATA, json.toString());
                data.putExtra(INAPP_DATA_SIGNATURE, "");
                return Activity.RESULT_OK;
            } catch (JSONException e) {
                data.putExtra(RESPONSE_CODE, RESPONSE_USER_CANCELED);
                return Activity.RESULT_CANCELED;
            }
        }
    }

    private void deliverActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (!act.isDestroyed()) {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                        int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(act, requestCode, resultCode, data);
                return;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (ReflectiveOperationException e) {
                // Not reachable on Android or Robolectric; the flow still ends below.
            }
        }
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ends the purchase flow whose request code this is: returns true and calls its listener.
     * Returns false (and does nothing) for any other request code or when no flow is waiting.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB activity result.");
        } else if (resultCode == Activity.RESULT_OK && data.getIntExtra(RESPONSE_CODE, RESPONSE_OK) == RESPONSE_OK) {
            String json = data.getStringExtra(INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
            if (json == null || signature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature.");
            } else {
                try {
                    purchase = new Purchase(ITEM_TYPE_INAPP, json, signature);
                    result = new IabResult(RESPONSE_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            int response = data.getIntExtra(RESPONSE_CODE, RESPONSE_OK);
            result = new IabResult(response, "Problem purchasing item: " + describe(response));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User cancelled.");
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkReady("consume");
        flagStartAsync("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result = consume(purchase);
                flagEndAsync();
                if (listener != null) {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    public void consumeAsync(List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        checkReady("consume");
        flagStartAsync("consume");
        final List<Purchase> list = new ArrayList<Purchase>(purchases);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : list) {
                    results.add(consume(purchase));
                }
                flagEndAsync();
                if (listener != null) {
                    listener.onConsumeMultiFinished(list, results);
                }
            }
        });
    }

    private static IabResult consume(Purchase purchase) {
        if (purchase == null) {
            return new IabResult(IABHELPER_INVALID_CONSUMPTION, "No purchase to consume.");
        }
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            return new IabResult(IABHELPER_INVALID_CONSUMPTION,
                    "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        String token = purchase.getToken();
        if (token == null || token.length() == 0) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        synchronized (IabHelper.class) {
            Purchase owned = sOwned.get(purchase.getSku());
            if (owned == null || !token.equals(owned.getToken())) {
                return new IabResult(RESPONSE_ITEM_NOT_OWNED, describe(RESPONSE_ITEM_NOT_OWNED));
            }
            sOwned.remove(purchase.getSku());
        }
        return new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku());
    }

    private static String describe(int response) {
        switch (response) {
            case RESPONSE_USER_CANCELED:
                return "User cancelled.";
            case RESPONSE_ITEM_ALREADY_OWNED:
                return "Item already owned.";
            case RESPONSE_ITEM_NOT_OWNED:
                return "Item not owned.";
            default:
                return "Response " + response + ".";
        }
    }

    public boolean getAsyncInProgress() {
        return mAsyncInProgress;
    }

    /** Drops the waiting results; the helper can't be used afterwards. */
    public void dispose() {
        mDisposed = true;
        mSetupDone = false;
        mPurchaseListener = null;
        mAsyncInProgress = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkReady(String operation) {
        checkNotDisposed();
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncInProgress = true;
        mAsyncOperation = operation;
    }

    private void flagEndAsync() {
        mAsyncInProgress = false;
        mAsyncOperation = "";
    }
}
