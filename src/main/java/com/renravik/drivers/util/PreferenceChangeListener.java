package com.renravik.drivers.util;

import android.content.SharedPreferences;

import channels.EventChannel;
import channels.EventSink;
import checks.Intrinsics;

/**
 * Forwards each changed preference key into an event channel.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final EventSink delegate;

    public PreferenceChangeListener(EventSink eventSink) {
        this.delegate = eventSink;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String string2) {
        // The platform may pass a null key, for example when preferences are cleared; that throws
        // here instead of being sent.
        Intrinsics.checkNotNull(string2);
        ((EventChannel) this.delegate).trySend(string2);
    }
}
