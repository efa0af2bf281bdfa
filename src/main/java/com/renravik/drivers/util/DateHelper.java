/*
 * Makes Joda-Time use the same time zone as the JVM default, which follows the device's zone. The
 * shared formatter is read-only, so any thread may use it.
 */
package com.renravik.drivers.util;

import android.content.Context;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Sets up the dates of the app: Joda-Time's default zone follows the device's time zone. Called
 * before dates are written (the log export) and when the Application starts.
 */
public final class DateHelper {

    /** Times as the app exchanges them (ISO 8601 with offset). */
    public static final DateTimeFormatter formatter = ISODateTimeFormat.dateTime();

    private DateHelper() {
    }

    /**
     * The context is not read. The zone is copied at the moment of the call, so a later change of
     * the device's zone takes effect only when init runs again.
     */
    public static void init(Context context) {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }
}
