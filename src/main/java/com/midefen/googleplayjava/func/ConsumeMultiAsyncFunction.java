/*
 * Consumes several purchases in one request. call turns an AIR array of objects into a list of
 * Purchase, logs a summary and passes the list to the helper's consumeAsync. The listener receives
 * the purchases and a list of results, and sends a single JSON array under
 * consumeMultiAsyncFunction. Each entry in that array has the same shape as ConsumeAsyncFunction's
 * single result. The context from call is kept in a field for the later listener call.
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
import com.example.android.trivialdrivesample.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ConsumeMultiAsyncFunction.java
 * com.midefen.googleplayjava.func
 *
 * <p>
 * 功能: 由于消费上次已经购买尚未消费的多个商品
 *</p>
 */
public class ConsumeMultiAsyncFunction implements FREFunction {

	public static final String KEY = MainContext.CONSUME_MULTI_ASYNC_FUNCTION;
	public static final String TAG = "Log.d-" + KEY;

    private FREContext _context;

    /**
     * Rebuilt on every call, so each request starts from an empty list.
     */
    private List<Purchase> _purchases;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		_context = arg0;

        try {
            _purchases = new ArrayList<Purchase>();

            String log = "";

            // The first argument must be an array whose elements have the properties itemsType,
            // jsonPurchaseInfo and signature; the name is itemsType, not itemType.
            FREArray items = (FREArray)arg1[0];
            // An empty array still reaches consumeAsync, as an empty list.
            int length = (int)items.getLength();
            for (int i = 0; i < length; i ++) {
                String itemsType = items.getObjectAt(i).getProperty("itemsType").getAsString();
                String jsonPurchaseInfo = items.getObjectAt(i).getProperty("jsonPurchaseInfo").getAsString();
                String signature = items.getObjectAt(i).getProperty("signature").getAsString();

                // One malformed element sends the whole call into the catch block, so none of the
                // items are consumed.
                Purchase purchase = new Purchase(itemsType, jsonPurchaseInfo, signature);
                _purchases.add(purchase);

                // Two items produce a log like ">>>>A Signature:a>>>>B Signature:b", where A and B
                // stand for each purchase's toString.
                log += ">>>>" + purchase.toString() + "Signature:" + purchase.getSignature();
            }

            Utils.PrintToAsAndJava(_context, TAG, log);

            MainContext.iabHelper.consumeAsync(_purchases, mConsumeMultiFinishedListener);
        } catch (Exception e) {
            Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
        }
        return null;
    }

    // Called when consumption is complete
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            try {
                JSONArray listData = new JSONArray();

                // The loop runs over the purchases list and reads the result at the same index, so
                // both lists are taken to be in matching order; if results is shorter, the loop
                // throws and only the error is logged.
                int length = purchases.size();
                for (int i = 0; i < length; i ++) {
                    Purchase purchase = purchases.get(i);
                    IabResult result = results.get(i);

                    JSONObject purchaseData = new JSONObject();

                    // A null purchase gives an entry whose "purchase" value is "{}".
                    if (purchase != null) {
                        purchaseData.put("sku", purchase.getSku());
                        purchaseData.put("itemType", purchase.getItemType());
                        purchaseData.put("purchaseInfo", purchase.getOriginalJson());
                        purchaseData.put("signature", purchase.getSignature());
                    }

                    JSONObject data = new JSONObject();
                    data.put("response", result.getResponse());
                    data.put("message", result.getMessage());
                    data.put("isSuccess", result.isSuccess());
                    data.put("isFailure", result.isFailure());
                    data.put("purchase", purchaseData.toString());

                    // Entries keep the order of the purchases list.
                    listData.put(data);
                }

                // The whole array is sent once, after every item has been added.
                Utils.PrintToAsAndJava(_context, KEY, listData.toString());

            } catch (Exception e) {
                Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
            }
        }
    };

}
