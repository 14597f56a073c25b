/*
 * Stand-in for the Adobe AIR runtime (the host of the extensions): the entry point an extension
 * exposes. Written from the callers (the MainExtension classes of the extensions).
 * AirHost plays the runtime: it calls initialize(), then createContext(type), and dispose() last.
 */
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
