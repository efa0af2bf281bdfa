/*
 * Registers a listener on the app's shared preferences that reports changes into a producer
 * channel, and unregisters it when the channel closes.
 */
package com.renravik.drivers.util

import android.content.Context
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class PreferenceListenerJob(private val context: Context) {

    suspend operator fun invoke(scope: ProducerScope<String?>) {
        val prefs = PreferencesUtil.getPreferences(context)
        val listener = PreferenceChangeListener(scope)
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // SharedPreferences holds its listeners weakly, so the reference captured by this lambda
        // keeps the listener alive while collecting.
        scope.awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

}
