/*
 * Bundles several unrelated broadcast handlers into one receiver. kind picks the branch in
 * onReceive, and target holds the object that the branch casts and works on, so the two must
 * match. Kind 0 queues the last known location, kind 1 finishes or restarts a task detail screen,
 * and kind 2 throttles and queues ETA messages, keeping the last send time in target. Kind 3
 * passes trigger notices to a measurement service, kind 4 starts a sync once the device is
 * connected and then unregisters, and any other kind reports battery plug changes. register casts
 * target to SyncTask and listens for connectivity changes, which the kind 4 branch handles.
 */
package app.receivers2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BaseBundle
import android.os.Build
import android.util.Log
import builders.CapturingLambda
import app.centric.RaldaToQueueRepository
import chrono.IsoChronology
import com.renravik.drivers.eventhub.EventHubQueueService
import com.renravik.drivers.eventhub.model.EventHubMessage
import com.renravik.drivers.model.EtaMessage
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.tms.centric.CentricCheckService
import com.renravik.drivers.tms.centric.CentricTaskDetailActivity
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.google.android.gms.internal.measurement.zzpg
import com.google.firebase.messaging.FirebaseMessaging
import com.brilabex.sdk.remoteapi.exception.GeneralException
import crash.ErrorReporter
import app.feed.DataFeedType
import json.JsonBuilders
import messaging.SyncTask
import navigation.SygicHelper
import power.ChargingMonitor
import route.Waypoint
import runnables.IndexedFlagRunnable
import shared.FieldUtils
import shared.MeasurementFlags
import shared.MeasurementService
import tasks.IndexedRunnable
import time.DateTime
import time.DateTimeUtils
import time.DateTimeZone
import time.Duration
import time.Interval
import time.LocalTime

class MultiEventReceiver : BroadcastReceiver {
    /**
     * Mutable at runtime: kind 2 replaces it with the latest send time, and kind 4 clears it after
     * unregistering.
     */
    var target: Any? = null
    var kind: Int

    /**
     * The no-arg form uses kind 2 with a null target, so its first ETA update is not throttled.
     */
    constructor() {
        kind = 2
    }

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    /**
     * The marker argument is never read; it only gives this constructor a separate signature.
     */
    constructor(target: Any?, kind: Int, marker: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Charging monitors get kind 5, which falls into the battery branch.
     */
    constructor(monitor: ChargingMonitor?) : this(monitor, 5)

    /**
     * Logs only when the FirebaseMessaging tag is loggable at DEBUG, which is level 3.
     */
    fun register() {
        if (Log.isLoggable("FirebaseMessaging", 3) ||
            (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))
        ) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }

        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        val context = (target as SyncTask).getContext()
        context.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0    -> {
                // Other actions are ignored, and a null intent throws here.
                val action = intent!!.action
                if (action != null && action ==
                    "nl.filogic.drivers.ACTION_SEND_LOCATION") {

                    val taskService: CentricCheckService = target as CentricCheckService
                    // Positions are queued only when the config allows sending them.
                    if (!AppSettings.config.isCentricSendPositions()) {
                        return
                    }

                    val repository = RaldaToQueueRepository.getInstance(taskService)
                    val lastKnownLocation = LocationService.getLastLocation()
                    repository.enqueue(
                        taskService,
                        repository.createRequest(
                            "POST_POSITION",
                            JsonBuilders.buildJson(CapturingLambda(lastKnownLocation, 23))
                        )
                    )
                }
            }

            1 -> {
                val action = intent!!.action!!
                when (action) {
                    "nl.filogic.drivers.ACTION_UPDATE_STOPS_BACKGROUND" -> {
                        // Both actions first look for a saved signoff answer for the current stop.
                        val saved = AppSettings.answerDao.findAnswer(
                            (target as CentricTaskDetailActivity).stop.foreignId,
                            (target as CentricTaskDetailActivity).stop.flag,
                            "signoff"
                        ) != null

                        if (saved) {
                            val taskActivity = target as CentricTaskDetailActivity
                            taskActivity.finish()
                        } else {
                            val activity = target as CentricTaskDetailActivity
                            // The activity is restarted from its launch intent only while the
                            // task is not signed off.
                            activity.finish()
                            activity.startActivity(activity.launchIntent)
                        }
                    }
                    "nl.filogic.drivers.ACTION_STOP_FINISHED" -> {
                        // After a finished stop, the screen closes only if the stop is signed off;
                        // otherwise it stays open unchanged.
                        val saved = AppSettings.answerDao.findAnswer(
                            (target as CentricTaskDetailActivity).stop.foreignId,
                            (target as CentricTaskDetailActivity).stop.flag,
                            "signoff"
                        ) != null

                        if (saved) {
                            val taskActivity = target as CentricTaskDetailActivity
                            taskActivity.finish()
                        }
                    }
                }
            }

            2    -> {
                // Intents without extras are ignored before any throttling check.
                val extras: BaseBundle = intent!!.extras ?: return

                // Send at most one ETA update every five minutes.
                val lastSent: DateTime? = target as DateTime?
                if (lastSent != null) {
                    val now = DateTime()
                    val interval = Interval()
                    interval.chronology = DateTimeUtils.getInstantChronology(lastSent)
                    interval.startMillis = DateTimeUtils.getInstantMillis(lastSent)
                    interval.endMillis = DateTimeUtils.getInstantMillis(now)
                    val startMillis = interval.startMillis
                    val endMillis = interval.endMillis
                    // A clock that now reads earlier than the last send time does not hold sending
                    // back.
                    val millis = FieldUtils.safeSubtract(interval.endMillis, interval.startMillis)

                    val elapsed = if (millis == 0L) Duration.ZERO else Duration(millis)
                    // Example: if the last send was at 10:00 and it is now 10:04, only 4 whole
                    // minutes have passed, so the update is dropped; at 10:05 it goes out.
                    if (endMillis >= startMillis && elapsed.millis / 60000L < 5L) {
                        return
                    }
                }

                // A missing ETA or LengthTotal extra becomes 0. A value of -1 in either one
                // suppresses the message below.
                val etaInSec: Int = if (extras.containsKey("ETA")) extras.getInt("ETA") else 0
                val duration = (etaInSec * 1000).toLong()

                IsoChronology.getInstanceUTC()
                val etaTime = LocalTime(duration, IsoChronology.INSTANCE_UTC)

                val distance: Int = if (extras.containsKey("LengthTotal")) extras.getInt("LengthTotal") else 0

                var address = PreferencesUtil.getString(context, "PREF_ACTIVE_NAVIGATION_ADDRESS")
                var lat = 0.0
                var lng = 0.0

                try {
                    // During active navigation, the address and position come from the last route
                    // waypoint, with coordinates divided by 100000. A GeneralException is
                    // reported, and the stored address is kept.
                    if (LocationService.navigationActive) {
                        val lastRoute = SygicHelper.getRouteWaypoints()
                        if (lastRoute.isNotEmpty()) {
                            val lastData = lastRoute[lastRoute.size - 1] as Waypoint
                            address = lastData.address
                            lat = lastData.position.latitude() / 100000.0
                            lng = lastData.position.longitude() / 100000.0
                        }
                    }
                } catch (e2: GeneralException) {
                    ErrorReporter.getInstance().recordException(e2)
                }
                if (etaInSec != -1 && distance != -1) {
                    val chronology = etaTime.chronology.withZone(null)
                    // Places the ETA time of day on today's date, then converts the result to UTC.
                    val todayMillis = chronology.set(etaTime, System.currentTimeMillis())
                    val today = DateTime(todayMillis, chronology)
                    val utc = DateTimeZone.UTC
                    val endTimeISOStr = today.withZone(utc)
                    val endTime2 = DateTime.now(utc)
                    val etaMessage =
                        EtaMessage(endTimeISOStr, endTime2, distance, lat, lng, address, false)
                    val eventHubQueue = AppSettings.gson
                    val event = EventHubMessage(
                        context,
                        DataFeedType.ETA,
                        eventHubQueue.toJsonTree(etaMessage).getAsJsonObject()
                    )
                    EventHubQueueService.enqueue(context, event)
                    // The send time is recorded only after a message is queued, so skipped intents
                    // do not restart the five-minute wait.
                    target = DateTime.now(utc)
                }
            }

            3    -> {
                // A null intent, a null action and an unknown action are each logged as an error
                // and ignored.
                if (intent == null) {
                    val logger = (target as MeasurementService).logger
                    MeasurementService.checkInitialized(logger)
                    logger.error.log("App receiver called with null intent")
                    return
                }
                val action: String? = intent.action
                if (action == null) {
                    val logger = (target as MeasurementService).logger
                    MeasurementService.checkInitialized(logger)
                    logger.error.log("App receiver called with null action")
                    return
                }
                if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE" != action) {
                    val logger = (target as MeasurementService).logger
                    MeasurementService.checkInitialized(logger)
                    logger.error.log("App receiver called with unknown action")
                    return
                }
                val service = target as MeasurementService

                // Nothing is scheduled unless both checks pass.
                if (!zzpg.zza() || !service.config.isEnabled(null, MeasurementFlags.TRIGGER_NOTIFICATIONS)) {
                    return
                }
                val logger = service.logger
                MeasurementService.checkInitialized(logger)
                logger.verbose.log("App receiver notified triggers are available")
                val scheduler = service.scheduler
                MeasurementService.checkInitialized(scheduler)
                scheduler.post(IndexedRunnable(service, 7))
            }

            4    -> {
                val syncTask = target as SyncTask?
                if (syncTask != null && syncTask.isDeviceConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", 3) ||
                        (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", 3))) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    val task = target as SyncTask
                    task.firebaseMessaging as FirebaseMessaging
                    FirebaseMessaging.b(task, 0L)
                    (target as SyncTask).getContext().unregisterReceiver(this)
                    // Clearing target after unregistering stops a late broadcast from starting a
                    // second sync.
                    target = null
                }
            }
            else -> {
                if ("android.intent.action.BATTERY_CHANGED" == intent!!.action) {
                    // A missing plugged extra reads as -1 and, like 0, counts as unplugged.
                    val unplugged = intent.getIntExtra("plugged", -1) <= 0
                    (target as ChargingMonitor).handler.post(IndexedFlagRunnable(3, this, unplugged))
                }
            }
        }
    }
}
