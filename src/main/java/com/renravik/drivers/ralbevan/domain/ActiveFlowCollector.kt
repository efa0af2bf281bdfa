package com.renravik.drivers.ralbevan.domain

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * store the active flag value
 */
internal suspend fun ActiveFlowCollector(processor: RalbeVanProcessor, active: Boolean) {
    // The preferences edit is applied as one atomic write under the key RalbeVanProcessor declares.
    processor.context.edit { preferences -> preferences[RalbeVanProcessor.IS_AUTHENTICATED_KEY] = active }
}

/** Starts [ActiveFlowCollector] in the processor's scope. */
fun launchActiveFlowCollector(processor: RalbeVanProcessor, active: Boolean): Job =
    processor.scope.launch { ActiveFlowCollector(processor, active) }
