/*
 * Null-tolerant converters: a missing timestamp prints as "<empty>", and a seconds value of 0
 * means absent, otherwise 90 becomes 90000 ms.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import java.util.Date;

public class DateTool {

    public static String nullSafeMapToReadableDate(Long value) {
        return value == null ? "<empty>" : new Date(value).toString();
    }

    public static Long nullSafeMapWorkDaemonSecondsToMilliseconds(long value) {
        return value == 0L ? null : Long.valueOf(value * 1000L);
    }
}
