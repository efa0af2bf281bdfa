package com.renravik.drivers.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

import org.joda.time.DateTime;

/** When the driving-awareness calculation last completed (its results were sent). */
public final class LastCalculation {

    static final String KEY = "PREF_LAST_CALCULATION_COMPLETED";
    private final Context context;

    public LastCalculation(Context context) {
        this.context = context.getApplicationContext();
    }

    public void markCompleted() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY, DateTime.now().getMillis()).apply();
    }

    /** Null before the first completed calculation. */
    public DateTime getCompleted() {
        long millis = PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY, 0L);
        return millis == 0L ? null : new DateTime(millis);
    }
}
