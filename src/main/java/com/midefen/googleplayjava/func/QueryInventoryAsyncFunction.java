/*
 * Queries owned items and, if asked, the details of extra SKUs. call reads a flag and an array of
 * SKU strings from AIR and starts the helper's queryInventoryAsync. The listener stores the
 * returned inventory in MainContext.inventory, turns its SKU and purchase maps into JSON keyed by
 * SKU, and reports everything under queryInventoryAsyncFunction. The context from call is kept in
 * a field for the later listener call.
 */
package com.midefen.googleplayjava.func;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.googleplayjava.MainContext;
import com.midefen.googleplayjava.utils.Utils;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * QueryInventoryAsyncFunction.java
 * com.midefen.googleplayjava.func
 *
 * <p>
 * 功能: 查询商品详情和已购买的商品
 *</p>
 */
public class QueryInventoryAsyncFunction implements FREFunction {

	public static final String KEY = MainContext.QUERY_INVENTORY_ASYNC_FUNCTION;
	public static final String TAG = "Log.d-" + KEY;

    private FREContext _context;

    private boolean _querySkuDetails;
    private List<String> _moreSkus;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		_context = arg0;

        try {
            // The first argument is the flag that requests SKU details; the second must be an
            // array of SKU strings, which may be empty.
            _querySkuDetails = arg1[0].getAsBool();
            // Rebuilt on every call, so SKUs from earlier queries are not carried over.
            _moreSkus = new ArrayList<String>();

            FREArray items = (FREArray)arg1[1];
            int length = (int)items.getLength();
            for (int i = 0; i < length; i ++) {
                _moreSkus.add(items.getObjectAt(i).getAsString());
            }

            MainContext.iabHelper.queryInventoryAsync(_querySkuDetails, _moreSkus, mQueryInventoryFinishedListener);
        } catch (Exception e) {
            Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
        }

		return null;
	}

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Logged first, under the log tag, even when the query failed.
            Utils.PrintToAsAndJava(_context, TAG, "Query inventory finished.");
            // Saved even when inventory is null, which clears any earlier inventory.
            MainContext.inventory = inventory;

            try {
                JSONObject SkuMapData = new JSONObject();
                JSONObject purchaseMapData = new JSONObject(); // purchaseMap包含了历史和新购的Item

                // With a null inventory, both maps stay empty and are sent as "{}".
                if (inventory != null) {
                    Map<String, SkuDetails> skuMap = inventory.getSkuMap();
                    Map<String, Purchase> purchaseMap = inventory.getPurchaseMap();

                    for (String key : skuMap.keySet()) {
                        SkuDetails skuDetail = skuMap.get(key);

                        JSONObject skuDetailData = new JSONObject();

                        skuDetailData.put("itemType", skuDetail.getType());
                        skuDetailData.put("skuDetails", skuDetail.getOriginalJson());

                        // Keyed by getSku() rather than by the loop's map key; each value is the
                        // string form of an object with itemType and skuDetails, so it needs a
                        // second parse on the receiving side.
                        SkuMapData.put(skuDetail.getSku(), skuDetailData.toString());
                    }

                    for (String key : purchaseMap.keySet()) {
                        Purchase purchase = purchaseMap.get(key);

                        JSONObject purchaseData = new JSONObject();

                        purchaseData.put("sku", purchase.getSku());
                        purchaseData.put("itemType", purchase.getItemType());
                        purchaseData.put("purchaseInfo", purchase.getOriginalJson());
                        purchaseData.put("signature", purchase.getSignature());

                        // Purchase entries are stored as objects rather than strings, so once
                        // purchaseMap is parsed they are ready to use, unlike skuMap entries.
                        purchaseMapData.put(purchase.getSku(), purchaseData);
                    }
                }

                JSONObject data = new JSONObject();
                data.put("response", result.getResponse());
                data.put("message", result.getMessage());
                data.put("isSuccess", result.isSuccess());
                data.put("isFailure", result.isFailure());
                // Both maps travel as strings inside data, so the receiver parses data first and
                // then each map string.
                data.put("skuMap", SkuMapData.toString());
                data.put("purchaseMap", purchaseMapData.toString());

                Utils.PrintToAsAndJava(_context, KEY, data.toString());

            } catch (Exception e) {
                Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
            }
        }
    };
}
