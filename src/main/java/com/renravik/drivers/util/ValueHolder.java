/*
 * Holds a fixed key, a replaceable item list and a result that starts as null.
 */
package com.renravik.drivers.util;

import java.util.ArrayList;
import java.util.List;

public final class ValueHolder {

    public final Object key;
    public List items;
    public Object result;

    public ValueHolder(Object obj, ArrayList arraylist) {
        key = obj;
        items = arraylist;
        result = null;
    }
}
