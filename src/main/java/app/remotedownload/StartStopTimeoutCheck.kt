/*
 * After driving is detected with start/stop disabled, waits 300000 ms (five minutes) and then,
 * only if still connected and neither start/stop nor an active stop is set, enables start/stop and
 * reports it to the server queue.
 */
package app.remotedownload

import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import util.StringUtils

internal suspend fun startStopTimeoutCheck(service: DorretroServiceBase) {
    service.logger.warn("driving detected while start/stop is disabled, enable start/stop in ${300000L}ms")

    delay(300000L)

    // Without a live connection, driving cannot be rechecked, so the check ends with no settings
    // changed.
    if (!(service.connectionState.value).connected) {
        service.logger.warn("enable start/stop timer finished running, but app is no longer connected to the flexbox. Can't check if still driving")
        return
    }

    val startStopEnabled =
        AppPreferences.isStartStopEnabled(service.applicationContext)

    // An active stop counts as present when the stored PREF_ACTIVE_STOP string is neither null nor
    // empty.
    val hasActiveStop = StringUtils.isNotNullOrEmpty(
        PreferencesUtil.getString2(
            service.applicationContext,
            "PREF_ACTIVE_STOP"
        )
    )
    service.logger.warn(
        "enable/stop timer finished running, start/stop active: " + (startStopEnabled)
            .toString() + ", hasActiveStop: " + hasActiveStop.toString()
    )

    // Either an enabled start/stop or a stored active stop leaves all settings untouched.
    if (!startStopEnabled && !hasActiveStop) {
        LocationService.updateMode(service.applicationContext, 0)
        PreferencesUtil.putBoolean(service.applicationContext, "PREF_SLEEPDIALOG", false)
        LocationService.enableStartStop(service.applicationContext, 2)
        // The message gives the delay in seconds: 300000 ms converts to 300.
        ServerQueueService.sendCommandoMessage(
            service.applicationContext,
            "FMS3 driving detected for " + (TimeUnit.MILLISECONDS.toSeconds(300000L)).toString() + " seconds, enable start/stop"
        )
    }

}
