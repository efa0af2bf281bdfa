package com.renravik.drivers.ralbevan.domain

import androidx.datastore.preferences.core.edit

/**
 * store the active flag value
 */
internal suspend fun ActiveFlowCollector(processor: RalbeVanProcessor, active: Boolean) {
    // The preferences edit is applied as one atomic write through ActiveFlagWriter.
    processor.context.edit { preferences -> ActiveFlagWriter(preferences, active) }
}
