package com.renravik.drivers.util;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class DriverConstants {
    /** The accounts that may send the debug test message; the tree holds none of them. */
    public static final Set<String> defaultStore = Collections.emptySet();
    /**
     * Twelve hours, 43,200,000 ms.
     */
    public static final long halfDayMillis = TimeUnit.HOURS.toMillis(12L);
}
