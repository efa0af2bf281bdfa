package app.coroutines

import app.connection.ConnectionState2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

// Starts the guarded action while the condition holds, otherwise cancels the running job
internal suspend fun ConnectionState2.conditionalLaunch(
    condition: (ConnectionState2) -> Boolean,
    jobHolder: Ref.ObjectRef<Job?>,
    parentScope: CoroutineScope,
    mutex: Mutex,
    action: suspend CoroutineScope.() -> Unit
) {
    if (condition(this)) {
        // A new launch replaces the stored job after cancelling the previous one; the mutex
        // keeps their actions from running concurrently.
        jobHolder.element?.cancelAndJoin()
        jobHolder.element = parentScope.launch {
            mutexGuardedBlock(mutex, action)
        }
    } else {
        // Waits for the cancelled job to finish before clearing the holder, so a later launch does
        // not overlap the old job.
        jobHolder.element?.cancelAndJoin()
        jobHolder.element = null
    }
}
