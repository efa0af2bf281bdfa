/*
 * Waits out the rest of a five-second minimum since restoreStartedAt, then runs
 * RestoreErrorDialogCoroutine on the main thread.
 */
package app.ui

import com.renravik.drivers.fragment.LoginRestoreAppStateFragment
import com.renravik.drivers.model.Employee
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun appStateRestoreDelay(fragment: LoginRestoreAppStateFragment, employee: Employee) {
    // Clamped at zero so a restoreStartedAt later than now yields no negative time; 1200 ms
    // elapsed gives a 3800 ms delay.
    val elapsedTime = (System.currentTimeMillis() - fragment.restoreStartedAt).coerceAtLeast(0L)
    // wait until at least 5 seconds have passed since the restore started
    delay((5000 - elapsedTime).coerceAtLeast(0L))
    withContext(Dispatchers.Main) {
        RestoreErrorDialogCoroutine(fragment, employee, null).invokeSuspend(Unit)
    }
}
