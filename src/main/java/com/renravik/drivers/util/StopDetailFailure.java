/*
 * Forwards null and i, or 0 when i2 has bit value 2 set; str and exc are dropped.
 */
package com.renravik.drivers.util;

public final class StopDetailFailure extends StopDetailHost {
    public StopDetailFailure(int i, int i2, String str, Exception exc) {
        super(null, (i2 & 2) != 0 ? 0 : i);
    }
}
