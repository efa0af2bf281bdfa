/*
 * Invokes a block with the current scope as its receiver.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runScopedBlock(block: suspend CoroutineScope.() -> Unit) {
    this.block()
}
