/*
 * Holder grouping a key, a list of items and an extra value; the list given to the constructor is
 * stored directly.
 */
package com.renravik.drivers.util;

import java.util.ArrayList;
import java.util.List;

public final class ItemsHolder {
    public final Object key;

    public final Object extra;

    public final List items;

    public ItemsHolder(Object key, ArrayList items, Object extra) {
        this.key = key;
        this.items = items;
        this.extra = extra;
    }
}
