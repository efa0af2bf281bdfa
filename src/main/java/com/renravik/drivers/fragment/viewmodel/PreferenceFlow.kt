/*
 * Wraps a SharedPreferences change listener in a cold flow, so every collector gets its own
 * listener.
 */
package com.renravik.drivers.fragment.viewmodel

import android.content.Context
import android.content.SharedPreferences
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The string preference under [key]: its value now, then each new value as it is written, for as
 * long as the flow is collected.
 */
fun preferenceFlow(context: Context, key: String): Flow<String?> = callbackFlow {
    val preferences = PreferencesUtil.getPreferences(context)
    // The listener uses trySend because it cannot suspend. If the flow's buffer is full, the value
    // is dropped. A removed key also fires the listener and sends null.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { changedPreferences, changedKey ->
        if (changedKey == key) {
            trySend(changedPreferences.getString(key, null))
        }
    }
    // The current value is sent before the listener is registered, so the first item a collector
    // sees is always the starting value.
    send(preferences.getString(key, null))
    preferences.registerOnSharedPreferenceChangeListener(listener)
    // The producer stays suspended here until collection stops; then the listener is unregistered.
    awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
}
