/*
 * Runs a block while holding a mutex, inside a nested scope.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun CoroutineScope.mutexGuardedBlock(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) {
    mutex.withLock {
        // Waits for any child coroutines the block starts, so the lock covers them too.
        coroutineScope {
            runScopedBlock(block)
        }
    }
}
