/*
 * Stand-in for the Adobe AIR runtime (the host of the extensions): the runtime's own part, written
 * from the callers (the three extensions) so that a test or an example can play the game's side.
 *
 * One AirHost holds one extension and its context, on the Activity of the AIR application:
 *   AirHost host = new AirHost(activity, "com.midefen.googleplayjava.MainExtension");
 *   host.call("initFunction");                       // plain Java values in, plain Java value out
 *   ... idle the main looper ...
 *   host.getEvents();                                // every status event, in order
 * The extension class is loaded by name (reflection), initialize() is called, then
 * createContext(contextType); the context's getActivity() returns the given activity and its
 * function map is read once, as AIR does. Status events are delivered on the main looper (AIR
 * dispatches them asynchronously), kept in order and printed as "event code=... level=...".
 * Functions run on the calling thread; call them on the main thread, as AIR does.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirHost {

    /** One status event as the game receives it. */
    public static final class StatusEvent {
        public final String code;
        public final String level;

        StatusEvent(String code, String level) {
            this.code = code;
            this.level = level;
        }

        @Override
        public String toString() {
            return "event code=" + code + " level=" + level;
        }
    }

    private final Activity activity;
    private final FREExtension extension;
    private final FREContext context;
    private final Map<String, FREFunction> functions;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<StatusEvent> events = new ArrayList<StatusEvent>();
    private boolean disposed;

    /** Same as {@code AirHost(activity, extensionClassName, null)}: the extensions ignore the type. */
    public AirHost(Activity activity, String extensionClassName) {
        this(activity, extensionClassName, null);
    }

    /**
     * Loads the extension class by name, initializes it and creates its context on the activity.
     *
     * @throws IllegalArgumentException when the class can't be loaded or isn't an FREExtension
     * @throws IllegalStateException when the extension creates no context
     */
    public AirHost(Activity activity, String extensionClassName, String contextType) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
        this.extension = instantiate(extensionClassName);
        extension.initialize();
        FREContext created = extension.createContext(contextType);
        if (created == null) {
            throw new IllegalStateException(extensionClassName + ".createContext returned null");
        }
        this.context = created;
        context.attach(this, activity);
        Map<String, FREFunction> declared = context.getFunctions();
        this.functions = declared == null
                ? new HashMap<String, FREFunction>() : new HashMap<String, FREFunction>(declared);
    }

    private static FREExtension instantiate(String className) {
        Object instance;
        try {
            instance = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot load extension " + className + ": " + e, e);
        }
        if (!(instance instanceof FREExtension)) {
            throw new IllegalArgumentException(className + " is not an FREExtension");
        }
        return (FREExtension) instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public FREExtension getExtension() {
        return extension;
    }

    public FREContext getContext() {
        return context;
    }

    /**
     * Calls a function by its name. Each argument is a String, Number, Boolean, List (becomes an
     * FREArray), Map with String keys (becomes an object with those properties), FREObject or null.
     * Returns the function's result as a String, Number, Boolean, List, Map or null.
     *
     * @throws IllegalArgumentException for an unknown name or an argument that can't be passed
     * @throws IllegalStateException after dispose()
     */
    public Object call(String functionName, Object... args) {
        if (disposed) {
            throw new IllegalStateException("the extension context was disposed");
        }
        FREFunction function = functions.get(functionName);
        if (function == null) {
            throw new IllegalArgumentException("no function named " + functionName + " (has " + functions.keySet() + ")");
        }
        Object[] given = args == null ? new Object[0] : args;
        FREObject[] converted = new FREObject[given.length];
        for (int i = 0; i < given.length; i++) {
            converted[i] = FREObject.fromJava(given[i]);
        }
        return FREObject.toJava(function.call(context, converted));
    }

    /** The status events delivered so far, oldest first (a copy). */
    public List<StatusEvent> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<StatusEvent>(events));
        }
    }

    /** Disposes the context, then the extension; the context can dispatch no more events. */
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        context.dispose();
        context.detach();
        extension.dispose();
    }

    void postStatusEvent(String code, String level) {
        final StatusEvent event = new StatusEvent(code, level);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (events) {
                    events.add(event);
                }
                System.out.println(event);
            }
        });
    }
}
