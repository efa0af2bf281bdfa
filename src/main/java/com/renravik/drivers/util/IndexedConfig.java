/*
 * Holds one int index, fixed at construction, on a CloseUtils subclass.
 */
package com.renravik.drivers.util;

import support.CloseUtils;

public final class IndexedConfig extends CloseUtils {
    public final int index;

    public IndexedConfig(int i) {
        this.index = i;
    }
}
