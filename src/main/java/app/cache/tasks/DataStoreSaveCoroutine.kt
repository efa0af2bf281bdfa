/*
 * Saves one tracker parameter string into the collector's preferences store, as a suspend function
 * of a scope it ignores.
 */
package app.cache.tasks

import androidx.datastore.preferences.core.edit
import app.datastore.DataStoreCollector
import kotlinx.coroutines.CoroutineScope

internal class DataStoreSaveCoroutine(
    private val dataStore: DataStoreCollector,
    private val trackerParameter: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The preferences store is an extension property declared in the companion
        val preferencesStore = with(DataStoreCollector) { dataStore.context.dataStore }
        // edit commits the change atomically and overwrites any earlier value stored under this
        // key.
        preferencesStore.edit { preferences ->
            preferences[DataStoreCollector.TRACKER_PARAMETER_KEY] = trackerParameter
        }
    }
}
