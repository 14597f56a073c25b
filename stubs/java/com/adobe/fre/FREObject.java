/*
 * Stand-in for the Adobe AIR runtime (the host of the extensions): an ActionScript value handed to
 * or returned by a native function. Written from the callers: they read strings, ints, booleans and
 * the properties of objects, and return booleans made with newObject.
 * Here a value is a String, a Number, a Boolean, an object (named properties) or an array (FREArray).
 * A value of the wrong kind throws IllegalStateException where AIR throws FRETypeMismatchException;
 * the callers catch Exception either way.
 */
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FREObject {

    /** String, Number or Boolean; null for an object or an array. */
    private final Object value;
    /** Properties of an object; null for a String, Number, Boolean or array. */
    private final Map<String, FREObject> properties;

    FREObject(Object value, Map<String, FREObject> properties) {
        this.value = value;
        this.properties = properties;
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(Boolean.valueOf(value), null);
    }

    public String getAsString() {
        if (value instanceof String) {
            return (String) value;
        }
        throw mismatch("String");
    }

    public int getAsInt() {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                return (int) d;
            }
        }
        throw mismatch("int");
    }

    public boolean getAsBool() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        throw mismatch("Boolean");
    }

    /**
     * A property of an object; null when the property holds null.
     *
     * @throws IllegalStateException when this is not an object
     * @throws IllegalArgumentException when the object has no property of that name
     */
    public FREObject getProperty(String name) {
        if (properties == null) {
            throw mismatch("Object");
        }
        if (!properties.containsKey(name)) {
            throw new IllegalArgumentException("no property named " + name + " in " + describe());
        }
        return properties.get(name);
    }

    private IllegalStateException mismatch(String wanted) {
        return new IllegalStateException("FREObject is not " + wanted + ": " + describe());
    }

    String describe() {
        if (properties != null) {
            return "object" + properties.keySet();
        }
        return value.getClass().getSimpleName() + " " + value;
    }

    /**
     * Turns a plain Java value into the value a function receives: String, Number and Boolean as
     * they are, List as FREArray, Map (String keys) as an object; null stays null; an FREObject
     * passes through.
     */
    static FREObject fromJava(Object java) {
        if (java == null) {
            return null;
        }
        if (java instanceof FREObject) {
            return (FREObject) java;
        }
        if (java instanceof String || java instanceof Number || java instanceof Boolean) {
            return new FREObject(java, null);
        }
        if (java instanceof List) {
            List<FREObject> elements = new ArrayList<FREObject>();
            for (Object element : (List<?>) java) {
                elements.add(fromJava(element));
            }
            return new FREArray(elements);
        }
        if (java instanceof Map) {
            Map<String, FREObject> props = new LinkedHashMap<String, FREObject>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) java).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("object property names must be Strings: " + entry.getKey());
                }
                props.put((String) entry.getKey(), fromJava(entry.getValue()));
            }
            return new FREObject(null, Collections.unmodifiableMap(props));
        }
        throw new IllegalArgumentException("cannot pass a " + java.getClass().getName() + " to an extension");
    }

    /** The reverse of fromJava: a String, Number, Boolean, List, Map (property order kept) or null. */
    static Object toJava(FREObject object) {
        if (object == null) {
            return null;
        }
        return object.toJava();
    }

    Object toJava() {
        if (properties != null) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, FREObject> entry : properties.entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        return value;
    }
}
