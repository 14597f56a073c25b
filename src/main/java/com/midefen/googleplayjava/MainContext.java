/*
 * Registers the functions AIR can call by name and keeps the state they share in static fields:
 * the billing helper, the last queried inventory and the context used to report purchase results.
 * Because the fields are static, InAppBillingActivity, which runs as a separate activity without
 * an FREContext of its own, sees the same helper and context. InitFunction has to run before the
 * other functions because each of them reads iabHelper.
 */
package com.midefen.googleplayjava;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.midefen.googleplayjava.func.ConsumeAsyncFunction;
import com.midefen.googleplayjava.func.ConsumeMultiAsyncFunction;
import com.midefen.googleplayjava.func.GetAsyncInProgressFunction;
import com.midefen.googleplayjava.func.InitFunction;
import com.midefen.googleplayjava.func.LaunchPurchaseFlowFunction;
import com.midefen.googleplayjava.func.QueryInventoryAsyncFunction;
import com.midefen.googleplayjava.func.StartSetupFunction;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Inventory;

import java.util.HashMap;
import java.util.Map;

/**
 * MainContext.java
 * com.midefen.googleplayjava
 *
 * <p>
 * 功能: 保存和IabHelper相关的实力对象，Activity事件分发上下文（这里必须保存，则为了在一个独立的Activity中使用）
 *</p>
 */
public class MainContext extends FREContext {
    /**
     * Registration keys; each function class reuses its key as the code passed along with its
     * results.
     */
    public static final String INIT_FUNCTION = "initFunction";
    public static final String START_SETUP_FUNCTION = "startSetupFunction";
    public static final String QUERY_INVENTORY_ASYNC_FUNCTION = "queryInventoryAsyncFunction";
    public static final String LAUNCH_PURCHASE_FLOW_FUNCTION = "launchPurchaseFlowFunction";
    public static final String CONSUME_ASYNC_FUNCTION = "consumeAsyncFunction";
    public static final String CONSUME_MULTI_ASYNC_FUNCTION = "consumeMultiAsyncFunction";
    public static final String GET_ASYNC_IN_PROGRESS_FUNCTION = "getAsyncInProgressFunction";
    /**
     * 保存launchPurchaseFlow后的Activity上下文，主要用于抛出AS事件
     */
    public static FREContext context;
    /**
     * Created by InitFunction, which disposes of the previous helper first; it stays null until
     * InitFunction runs.
     */
    public static IabHelper iabHelper;
    /**
     * Overwritten by every finished inventory query, including with null.
     */
    public static Inventory inventory;

    @Override
    public void dispose() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Each call builds a new map and new function objects, so each function instance keeps its
        // own _context field.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put(INIT_FUNCTION, new InitFunction());
        functionMap.put(START_SETUP_FUNCTION, new StartSetupFunction());
        functionMap.put(QUERY_INVENTORY_ASYNC_FUNCTION, new QueryInventoryAsyncFunction());
        functionMap.put(LAUNCH_PURCHASE_FLOW_FUNCTION, new LaunchPurchaseFlowFunction());
        functionMap.put(CONSUME_ASYNC_FUNCTION, new ConsumeAsyncFunction());
        functionMap.put(CONSUME_MULTI_ASYNC_FUNCTION, new ConsumeMultiAsyncFunction());
        functionMap.put(GET_ASYNC_IN_PROGRESS_FUNCTION, new GetAsyncInProgressFunction());

        return functionMap;
    }
}
