package com.renravik.drivers.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.chat.AppStateRepository
import app.chat.AppStateResult
import app.chat.ErrorResult
import com.renravik.drivers.model.Employee
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.DeviceSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R

/**
 * The work of [LoginRestoreAppStateFragment]: fetches the driver's saved app state from the
 * server and puts it back on this device, then starts the session; a failure opens the failure
 * screen (which can try again). No saved state, or no connection, starts the session as it is.
 */
object LoginRestoreFlow {
    /** The restore screen stays at least this long, so it doesn't flash. */
    private const val MIN_SHOWN_MS = 2000L

    @JvmStatic
    fun restore(fragment: LoginRestoreAppStateFragment, driver: Employee) {
        fragment.lifecycleScope.launch {
            val context = fragment.requireContext().applicationContext
            val repository = AppStateRepository.getInstance()
            val error: String? = withContext(Dispatchers.IO) {
                when (val result = repository.getAppState(driver)) {
                    is AppStateResult -> repository.sendAppState(context, result.state, driver)
                        .exceptionOrNull()?.let { it.message ?: it.toString() }
                    is ErrorResult -> result.cause.message ?: result.cause.toString()
                    else -> null
                }
            }
            onRestoreResult(fragment, error)
        }
    }

    /** Starts the session, or (with an error) shows the failure screen with the same login. */
    @JvmStatic
    fun onRestoreResult(fragment: LoginRestoreAppStateFragment, error: String?) {
        fragment.lifecycleScope.launch {
            delay(MIN_SHOWN_MS - (System.currentTimeMillis() - fragment.startTime))
            if (error == null) {
                DeviceSession.start()
            } else {
                AppLog.warn("LOGIN_ACTIVITY", "restoring app state failed: $error")
                // The same login arguments (driverNumber, driver, coDriver, vehicle, trailer)
                // plus the message, as RestoreStateFailureDirections carries them.
                val arguments = Bundle(fragment.requireArguments())
                arguments.putString("errorMessage", error)
                fragment.findNavController().navigate(R.id.restoreStateFailure, arguments)
            }
        }
    }
}
