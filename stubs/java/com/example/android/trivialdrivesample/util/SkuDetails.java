/*
 * Stand-in for the Google Play in-app billing helper (TrivialDrive sample util): the details of
 * one product, from their JSON. Written from the callers, which send sku, type and the JSON.
 */
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String mSku;
    private final String mType;
    private final String mJson;

    SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mType = o.optString("type", itemType);
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getOriginalJson() {
        return mJson;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
