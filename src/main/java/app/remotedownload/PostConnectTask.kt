/*
 * Runs once a connection is up. It broadcasts the connection, sends the device its clock and setup
 * commands, and schedules the progress callback. It restarts the tacho times job when that job is
 * allowed, then launches ChunkedUploadIterator in the given scope.
 */
package app.remotedownload

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class PostConnectTask(
    private val service: RemoteDownloadService,
) {
	suspend fun run(scope: CoroutineScope) {
        LocalBroadcastManager.getInstance(service.applicationContext)
            .sendBroadcast(Intent("com.renravik.drivers.ACTION_CONNECTED"))
        // The clock is sent in UTC as comma-separated year, month, day, hour, minute and second
        // fields.
        service.sendRawCommand("SetRTC,${DateTime(DateTimeZone.UTC).toString("yyyy,MM,dd,HH,mm,ss")}")
        service.sendRawCommand("!BUFON")
        service.sendRawCommand("FMS2,1")
        service.sendRawCommand("FMS3,1")
        // run one minute before the next full hour
        service.mainHandler.postDelayed(
            service.updateProgress,
            (DateTime().millis / 3600000 + 1L) * 3600000L - 60000 - DateTime().millis
        )
        // Any previous tacho job is cancelled first, so repeated connects do not leave two of them
        // running.
        service.tachoJob?.cancel()
        service.tachoJob = null
        // The disable preference is checked before the profile; only the profile value TDT starts
        // the job.
        if (PreferencesUtil.getBoolean(service.applicationContext, "PREF_DISABLE_TACHO_TIMES_TASK", false)) {
            service.logger.warn("not starting tacho times task, because it is disabled in the prefs")
        } else if (PreferencesUtil.getString2(service.applicationContext, "PREF_DORRETRO_PROFILE") != "TDT") {
            service.logger.info("not starting tacho times task, because dorretro profile does not have TDT")
        } else {
            service.tachoJob = scope.launch {
                service.invokePeriodicTachoTimeRequest()
            }
                .also { job ->
                    job.invokeOnCompletion { cause ->
                        if (cause != null) {
                            service.logger.error(cause.toString())
                        } else service.logger.info("tacho times task stopped")
                    }
                }
        }
        // Its Job is not kept, so it runs until the incoming channel closes or the scope is
        // cancelled.
        scope.launch {
            ChunkedUploadIterator(service).run()
        }
    }
}
