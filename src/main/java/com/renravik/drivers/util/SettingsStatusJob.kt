/*
 * Emits a string setting's current value, read with getStringWithDefault when key is set and with
 * getString otherwise. It then follows in-memory changes whose key equals name, passing them
 * through DongleCommandCollector.
 */
package com.renravik.drivers.util

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import app.dorretro.commands.DongleCommandCollector

class SettingsStatusJob(private val key: String?, private val context: Context, private val name: String) {

    suspend operator fun invoke(collector: FlowCollector<String?>) {
        key?.let { k ->
            val value = getStringWithDefault(context, name, k)
            collector.emit(value)
        } ?: run { collector.emit(getString(context, name)) }

        context.keepInMemoryChanges().collect(FilteringCollector(DongleCommandCollector(key, collector, context), name))
    }

}
