/*
 * Stand-in for the Adobe AIR runtime (the host of the extensions): one native function that
 * ActionScript calls by name. Written from the callers (the func/ classes of the extensions).
 */
package com.adobe.fre;

public interface FREFunction {

    /**
     * Runs the function; AirHost calls it on the thread that called AirHost.call (the main thread,
     * as in AIR). The returned object, or null, goes back to the caller.
     */
    FREObject call(FREContext context, FREObject[] args);
}
