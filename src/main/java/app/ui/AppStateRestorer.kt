/*
 * Stamps the restore start time, fetches the employee's app state and acts on its kind. A found
 * state is sent on and the Boolean from a successful send goes to onRestoreResult. A failed send
 * or an ErrorResult passes the exception message to LoginRestoreStateCoroutine on the main thread.
 * EmptyResult launches appStateRestoreDelay, and NoAppState reports false.
 */
package app.ui

import androidx.lifecycle.lifecycleScope
import app.chat.AppStateResult
import app.chat.EmptyResult
import app.chat.ErrorResult
import app.chat.NoAppState
import com.renravik.drivers.fragment.LoginRestoreAppStateFragment
import com.renravik.drivers.model.Employee
import com.renravik.drivers.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun appStateRestorer(fragment: LoginRestoreAppStateFragment, employee: Employee) {
    // Set before fetching, so the five-second minimum in appStateRestoreDelay is measured from
    // this moment.
    fragment.restoreStartedAt = System.currentTimeMillis()
    val appStateResult = fragment.appStateRepository.getAppState(employee)
    if (appStateResult is AppStateResult) {
        val sendAppStateResult: Result<Boolean> = fragment.appStateRepository.sendAppState(fragment.requireContext(), appStateResult.state, employee)
        if (sendAppStateResult.isSuccess) {
            // A successful Result holds a value, so getOrNull is non-null here and the cast holds.
            LoginRestoreAppStateFragment.onRestoreResult(fragment, sendAppStateResult.getOrNull() as Boolean);
        } else {
            val cause: Throwable? = sendAppStateResult.exceptionOrNull()
            val errorMessage: String? = cause?.message
            withContext(Dispatchers.Main) {
                LoginRestoreStateCoroutine(fragment, errorMessage, null).invokeSuspend(Unit)
            }
        }
    } else if (appStateResult is ErrorResult) {
        val cause: Throwable = appStateResult.cause
        withContext(Dispatchers.Main) {
            LoginRestoreStateCoroutine(fragment, cause.message, null).invokeSuspend(Unit)
        }
    } else if (appStateResult is EmptyResult) {
        // Launched rather than awaited, so this function returns before the delay ends.
        fragment.lifecycleScope.launch {
            appStateRestoreDelay(fragment, employee)
        }
    } else if (appStateResult == NoAppState) {
        AppLogger.debug("LOGIN_ACTIVITY", "no app state available, skip restoring state")
        LoginRestoreAppStateFragment.onRestoreResult(fragment, false)
    }
}
