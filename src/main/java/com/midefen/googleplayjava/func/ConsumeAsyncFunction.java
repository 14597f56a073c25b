/*
 * Consumes one purchase. call rebuilds a Purchase from three strings sent by AIR and passes it to
 * the shared helper's consumeAsync. The listener later reports the outcome as JSON under
 * consumeAsyncFunction. The context from call is kept in a field so the listener can use it later;
 * it reports through whichever context the most recent call stored.
 */
package com.midefen.googleplayjava.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.midefen.googleplayjava.MainContext;
import com.midefen.googleplayjava.utils.Utils;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.json.JSONObject;

/**
 * ConsumeAsyncFunction.java
 * com.midefen.googleplayjava.func
 *
 * <p>
 * 功能: 由于消费上次已经购买尚未消费的商品
 *</p>
 */
public class ConsumeAsyncFunction implements FREFunction {

	public static final String KEY = MainContext.CONSUME_ASYNC_FUNCTION;
	public static final String TAG = "Log.d-" + KEY;

    private FREContext _context;

    private String _itemType;
    private String _jsonPurchaseInfo;
    private String _signature;

    private Purchase _purchase;

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		_context = arg0;

        try {
            // Arguments in order are item type, original purchase JSON and signature; with fewer
            // than three, an exception is thrown that is only logged.
            _itemType = arg1[0].getAsString();
            _jsonPurchaseInfo = arg1[1].getAsString();
            _signature = arg1[2].getAsString();

            // If building the Purchase throws, consumeAsync is never reached and only the error is
            // logged.
            _purchase = new Purchase(_itemType, _jsonPurchaseInfo, _signature);

            MainContext.iabHelper.consumeAsync(_purchase, mConsumeFinishedListener);
        } catch (Exception e) {
            Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
        }
        // Returns null at once; the real result arrives later through the listener.
        return null;
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            try {
                JSONObject purchaseData = new JSONObject();

                // A null purchase leaves purchaseData empty, so it is sent as "{}".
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
                // The purchase is nested as a string, the same as in the purchase-flow result, so
                // receivers can parse both the same way.
                data.put("purchase", purchaseData.toString());

                Utils.PrintToAsAndJava(_context, KEY, data.toString());

            } catch (Exception e) {
                Utils.PrintToAsAndJava(_context, TAG, Utils.getErrorInfoFromException(e));
            }
        }
    };

}
