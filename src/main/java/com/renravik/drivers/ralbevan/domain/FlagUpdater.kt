package com.renravik.drivers.ralbevan.domain

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * load the current flag value into the processor's atomic flag
 */
internal suspend fun FlagUpdater(processor: RalbeVanProcessor) {
    // Only the flow's first value is taken; later emissions do not update the flag.
    processor.authenticated.set(processor.channel.first())
}

/** The authenticated flag as stored in [dataStore]; false until one is stored. */
fun authenticatedFlow(dataStore: DataStore<Preferences>): Flow<Boolean> =
    dataStore.data.map { it[RalbeVanProcessor.IS_AUTHENTICATED_KEY] ?: false }

/** Starts [FlagUpdater] in the processor's scope. */
fun launchFlagUpdater(processor: RalbeVanProcessor): Job =
    processor.scope.launch { FlagUpdater(processor) }
