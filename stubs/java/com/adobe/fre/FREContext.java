/*
 * Stand-in for the Adobe AIR runtime (the host of the extensions): the context an extension
 * creates for the game. Written from the callers (the MainContext classes and the functions).
 * AirHost attaches the context to the game's Activity and receives its status events.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    private AirHost host;
    private Activity activity;

    /**
     * Called once by the host when the context is created; the names are what ActionScript calls.
     * A raw {@code Map getFunctions()} override also compiles (with an unchecked warning).
     */
    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** The activity of the AIR application; null until a host has created this context. */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Sends a status event (code, level) to the game. Delivery is asynchronous, as in AIR: the
     * event is posted to the main looper and arrives in the order it was dispatched, from any thread.
     *
     * @throws IllegalStateException when no host holds this context (never attached, or disposed)
     */
    public void dispatchStatusEventAsync(String code, String level) {
        AirHost current = host;
        if (current == null) {
            throw new IllegalStateException("FREContext is not attached to an AIR host (or was disposed)");
        }
        current.postStatusEvent(code, level);
    }

    void attach(AirHost host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    void detach() {
        this.host = null;
    }
}
