/*
 * Stand-in for the Adobe AIR runtime (the host of the extensions): an ActionScript Array or Vector
 * handed to a native function. Written from the callers, which read its length and its elements.
 */
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FREArray extends FREObject {

    private final List<FREObject> elements;

    FREArray(List<FREObject> elements) {
        super(null, null);
        this.elements = Collections.unmodifiableList(new ArrayList<FREObject>(elements));
    }

    public long getLength() {
        return elements.size();
    }

    /**
     * @throws IndexOutOfBoundsException when index is not below getLength()
     */
    public FREObject getObjectAt(long index) {
        if (index < 0 || index >= elements.size()) {
            throw new IndexOutOfBoundsException("index " + index + " of an array of length " + elements.size());
        }
        return elements.get((int) index);
    }

    @Override
    String describe() {
        return "array of length " + elements.size();
    }

    @Override
    Object toJava() {
        List<Object> list = new ArrayList<Object>();
        for (FREObject element : elements) {
            list.add(toJava(element));
        }
        return list;
    }
}
