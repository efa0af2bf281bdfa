/*
 * Builds, once at class load, a table that maps each LogLevel ordinal to a case number, from 1 for
 * TRACE up to 6 for FATAL.
 */
package com.renravik.drivers.util;

import app.log.LogLevel;

// Ordinal lookup table for switches over LogLevel
public abstract class LogLevelMapping  {
    public static final int[] $SwitchMap$logging$LogLevel;

    static {
        // Sized from the enum as it exists at run time, so every slot starts at 0. A constant
        // missing at run time throws NoSuchFieldError, which is caught so the other entries are
        // still set.
        int[] mapping = new int[LogLevel.values().length];
        try {
            mapping[LogLevel.TRACE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.DEBUG.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LogLevel.FATAL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$logging$LogLevel = mapping;
    }
}
