package com.renravik.drivers.util;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.channels.SendChannel;

/**
 * Forwards each changed preference key into an event channel.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SendChannel delegate;

    public PreferenceChangeListener(SendChannel eventSink) {
        this.delegate = eventSink;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The platform may pass a null key, for example when preferences are cleared; that key
        // is sent as it is.
        this.delegate.offer(key);
    }
}
