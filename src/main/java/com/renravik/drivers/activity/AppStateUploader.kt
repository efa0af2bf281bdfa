/*
 * Uploads the app state for the driver whose code is saved in preferences, then stops services. It
 * records a start time, looks up that driver's employee row and, if none is found, skips the
 * upload and only stops services. Otherwise it fetches the state and uploads it. A fetch failure,
 * a queued upload and a no-documents result each wait until about five seconds after the start
 * before showing their own notification. A queued upload is also put on a request queue for a
 * later retry.
 */
package com.renravik.drivers.activity

import app.ralbevan.AppCenterRalbeVanRepository
import app.chat.IdleResult
import app.chat.NoDocumentsResult
import app.chat.QueuedResult
import com.renravik.drivers.dao.EmployeeDao
import com.renravik.drivers.model.Employee
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.PreferencesUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.filogic.drivers.R
import app.core3.NotificationHelper

/**
 * Runs the app-state "start" upload flow: looks up the last driver, fetches and uploads the
 * app state, and enqueues the request for a later retry when the upload was queued.
 */
suspend fun uploadAppStateStart(activity: UploadAppStateActivity) {
    // The later waits measure from this timestamp, so failure messages appear no sooner than five
    // seconds after the start.
    activity.startTime = System.currentTimeMillis()
    val lastDriverNr = PreferencesUtil.getString(activity, "PREF_LAST_DRIVER_NR")

    val database = AppSettings.dbManager.getDatabase()
    var employee: Employee? = null
    if (database.isOpen) {
        try {
            database.query(
                "employee", null, "employee_code = ?",
                arrayOf(lastDriverNr.toString()), null, null, null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // If several rows match, the last one wins; no match leaves employee null.
                    employee = EmployeeDao.fromCursor(cursor)
                }
            }
        } catch (e: Exception) {
            // The exception is only recorded and logged, so a failed query is handled like a
            // missing employee.
            FirebaseCrashlytics.getInstance().recordException(e)
            AppLogger.error("EmployeeDao", String.format("findEmployeeId() Exception: %s", e.message))
        }
    } else {
        AppLogger.debug("EmployeeDao", "findEmployeeId database.isOpen() == false")
    }

    if (employee == null) {
        AppLogger.warn("UploadAppStateActivity", "can't upload app state, because employee with code " + lastDriverNr + " doesn't exist")

        (activity.applicationContext as D2TApplication).applicationScope.launch {
            // This is launched in the application scope and not awaited, so the return below
            // happens at once.
            StopServicesAndReturnCoroutine(activity).run()
        }
        return
    }

    val appState = activity.appStateRepository.fetchAppState(activity, employee)
    appState.onFailure {

        // coerceAtLeast keeps a backwards clock from adding time; for example, 1200 ms elapsed
        // gives a 3800 ms delay, while more than 5000 ms gives a negative delay, which does not
        // wait.
        val finishTime = (System.currentTimeMillis() - activity.startTime).coerceAtLeast(0L)

        delay(5000 - finishTime)

        NotificationHelper.show(activity, activity.getString(R.string.dialog_upload_state_create_start_exception_message))
    }
    appState.onSuccess { state ->
        when (activity.appStateRepository.uploadAppState(state)) {

            is IdleResult -> { /* nothing to do */ }

            is QueuedResult -> {
                val finishTime = (System.currentTimeMillis() - activity.startTime).coerceAtLeast(0L)

                delay(5000 - finishTime)

                // Enqueue for later retry
                val queueRepo = AppCenterRalbeVanRepository.getInstance(activity)
                queueRepo.enqueue(
                    activity,
                    queueRepo.createRequest(
                        "upload_app_state",
                        JsonObject().apply {
                            // The queued request carries the driver id, the timestamp and the
                            // state data.
                            addProperty("driver_id", state.driverId)
                            addProperty("timestamp", state.timestamp)
                            add("state", state.data)
                        }
                    )
                )

                NotificationHelper.show(activity, activity.getString(R.string.dialog_upload_state_io_exception_message))
            }

            is NoDocumentsResult -> {
                val finishTime = (System.currentTimeMillis() - activity.startTime).coerceAtLeast(0L)

                delay(5000 - finishTime)

                NotificationHelper.show(activity, activity.getString(R.string.dialog_upload_state_exception_message))
            }
        }
    }

    (activity.applicationContext as D2TApplication).applicationScope.launch {
        // This runs after every fetch or upload outcome, including a fetch failure.
        StopServicesAndReturnCoroutine(activity).run()
    }
}
