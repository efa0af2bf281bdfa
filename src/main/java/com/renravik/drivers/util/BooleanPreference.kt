/*
 * A cold flow of one boolean setting. Each collection first emits the stored value, read with
 * resetDefaultValue as the default, then follows in-memory changes for this key through
 * PrefFlagCollector.
 */
package com.renravik.drivers.util

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanPreference(private val context: Context, private val key: String, private val resetDefaultValue: Boolean = false) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val value = PreferencesUtil.getBoolean(context, key, resetDefaultValue)
        collector.emit(value)

        context.keepInMemoryChanges().collect(FilteringCollector(PrefFlagCollector(collector, context, resetDefaultValue), key))
    }

}
