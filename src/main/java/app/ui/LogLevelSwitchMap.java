/*
 * Maps each Level constant, by ordinal, to a fixed case number from 1 for TRACE to 6 for FATAL, so
 * switches over those numbers survive a reordering of the enum. Entries for any other level stay
 * 0. A constant missing at run time is skipped through the NoSuchFieldError catch.
 */
package app.ui;

import app.logging.Level;

public abstract class LogLevelSwitchMap {
    public static final int[] $SwitchMap$app$logging$Level = new int[Level.values().length];

    static {
        try {
            $SwitchMap$app$logging$Level[Level.TRACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$logging$Level[Level.DEBUG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$logging$Level[Level.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$logging$Level[Level.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$logging$Level[Level.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$logging$Level[Level.FATAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
