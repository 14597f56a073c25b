/*
 * Runs one purchase flow inside its own activity. onCreate reads the sku, request code and extra
 * data from the launching intent and hands them to the shared MainContext.iabHelper, passing this
 * activity as the one that receives the billing screen's result. onActivityResult forwards that
 * result to the helper, and the outcome reaches mPurchaseFinishedListener, which packs it into
 * JSON and reports it through MainContext.context. The launch failure, the listener and
 * onActivityResult each end in checkFinish, so the activity closes exactly once.
 * MainContext.iabHelper and MainContext.context must be set before this activity starts.
 */
package com.midefen.googleplayjava;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.midefen.googleplayjava.utils.Utils;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.json.JSONObject;

/**
 * InAppBillingActivity.java
 * com.midefen.googleplayjava
 *
 * <p>
 * 功能: 由于startActivityForResult只能在Activity中使用，而将Native Extension的结果返回到AIR中也必须使用FREDispatchStatusEventAsync
 * 因此必须需要一个Activity。为了从AIR中发起支付请求以及得到响应结果，我们必须添加一个临时的Activity
 *</p>
 */
public class InAppBillingActivity extends Activity {

    public static final String TAG = "InAppBillingActivity";

    /**
     * Copied from the intent extras in onCreate and used only to start the purchase flow.
     */
    private String _sku;
    private String _extData;
    private int _requestCode;

    /**
     * Lets checkFinish call finish() at most once, because several paths below may each try to
     * close the activity.
     */
    private boolean _finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _finished = false;

        try {
            // If the intent carries no extras, getExtras() returns null, and the next line throws
            // into the catch block, which closes the activity.
            Bundle bundle = getIntent().getExtras();
            _sku = bundle.getString("sku");
            // getInt falls back to 0 when the key is absent.
            _requestCode = bundle.getInt("requestCode");
            _extData = bundle.getString("extData");

            Utils.PrintToAsAndJava(MainContext.context, "Log.d-launchPurchaseFlowFunction", _sku + _requestCode);

            // Passing this activity sends the billing screen's result to this activity's
            // onActivityResult rather than to the AIR activity.
            MainContext.iabHelper.launchPurchaseFlow(this, _sku, _requestCode, mPurchaseFinishedListener, _extData);
        } catch (Exception e) {
            // A failed launch closes the activity before the error is logged, so it does not stay
            // open with nothing to wait for.
            checkFinish();
            Utils.PrintToAsAndJava(MainContext.context, "Log.d-launchPurchaseFlowFunction", Utils.getErrorInfoFromException(e));
        }
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            try {
                JSONObject purchaseData = new JSONObject();

                // When purchase is null, purchaseData stays empty and "purchase" is sent as the
                // string "{}".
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
                // The purchase is stored as a string rather than a nested object, so the receiver
                // has to parse the message and then this field.
                data.put("purchase", purchaseData.toString());

                // Reported under launchPurchaseFlowFunction, which is the same value as
                // MainContext.LAUNCH_PURCHASE_FLOW_FUNCTION, through the context that
                // LaunchPurchaseFlowFunction saved.
                Utils.PrintToAsAndJava(MainContext.context, "launchPurchaseFlowFunction", data.toString());
            } catch (Exception e) {
                Utils.PrintToAsAndJava(MainContext.context, "Log.d-launchPurchaseFlowFunction", Utils.getErrorInfoFromException(e));
            }

            // Placed after the try/catch so the activity closes even if building the JSON throws.
            checkFinish();
        }
    };

    private void checkFinish() {
        if (!_finished) {
            _finished = true;
            finish();
        }
    }

    /**
     * Passes the activity result to the IabHelper, then closes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.PrintToAsAndJava(MainContext.context, "Log.d-launchPurchaseFlowFunction", "onActivityResult("
                + requestCode + "," + resultCode + "," + data);
        // If iabHelper is null, the result is dropped and the activity only closes.
        if (MainContext.iabHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!MainContext.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Utils.PrintToAsAndJava(MainContext.context, "Log.d-launchPurchaseFlowFunction", "onActivityResult handled by IABUtil.");
            }
        }

        // Closes the activity after every result, handled or not; if the listener already closed
        // it, the flag prevents a second finish().
        checkFinish();
    }

}
