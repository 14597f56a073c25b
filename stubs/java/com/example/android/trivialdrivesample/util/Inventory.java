/*
 * Stand-in for the Google Play in-app billing helper (TrivialDrive sample util): what an inventory
 * query found, product details and owned purchases, each keyed by sku. Written from the callers,
 * which walk both maps.
 */
package com.example.android.trivialdrivesample.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    Inventory() {
    }

    public Map<String, SkuDetails> getSkuMap() {
        return mSkuMap;
    }

    public Map<String, Purchase> getPurchaseMap() {
        return mPurchaseMap;
    }

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
