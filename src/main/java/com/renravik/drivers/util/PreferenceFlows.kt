/*
 * Turns shared-preference change callbacks into a cold flow of changed keys, one listener per
 * collector.
 */
package com.renravik.drivers.util

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The keys of the app's shared preferences as they change, for as long as the flow is collected
 * (the listener of PreferenceListenerJob is registered while collecting).
 */
fun Context.keepInMemoryChanges(): Flow<String?> = callbackFlow {
    // The job runs with the producer scope. callbackFlow requires the block to suspend, for
    // example in awaitClose, until collection stops; if it returns early, the flow fails with
    // IllegalStateException.
    PreferenceListenerJob(this@keepInMemoryChanges)(this)
}
