package com.renravik.drivers.util;

import java.util.concurrent.TimeUnit;

public abstract class DriverConstants {
    public static final com.renravik.drivers.dao.PatternRegistry defaultStore = new com.renravik.drivers.dao.PatternRegistry(0);
    /**
     * Twelve hours, 43,200,000 ms.
     */
    public static final long halfDayMillis = TimeUnit.HOURS.toMillis(12L);
}
