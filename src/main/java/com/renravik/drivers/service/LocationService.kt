package com.renravik.drivers.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import com.renravik.drivers.model.GeoFence
import com.renravik.drivers.util.GeoFenceDao
import app.activation.LocationSuccessListener
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.agr.service.AgrService
import com.renravik.drivers.dao.ActivityLogDao
import com.renravik.drivers.model.ActivityLog
import com.renravik.drivers.model.Code
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppContainer
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.GlobalHelper
import com.renravik.drivers.util.PreferencesUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import android.content.BroadcastReceiver
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.core.location.GnssStatusCompat
import app.feed.DataFeedType
import app.ralbevan.FleetControlRalbeVanRepository
import com.brilabex.sdk.remoteapi.RemoteConnection
import com.google.gson.JsonObject
import com.renravik.drivers.enums.DiffType
import com.renravik.drivers.eventhub.EventHubQueueService
import com.renravik.drivers.eventhub.model.EventHubMessage
import com.renravik.drivers.model.EtaMessage
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.OptionsReader
import java.util.Locale
import app.callback.GpsAccuracyCallback
import app.callback.LocationResultCallback
import android.os.CountDownTimer
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Weeks
import org.json.JSONObject

class LocationService : BaseService(), LocationListenerCompat, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Looper of locationThread; fused and LocationManager updates are both delivered on it, so it
     * must exist before any request is made.
     */
    var serviceLooper: Looper? = null
    /**
     * Replaced by each startLocationService call and quit by stopLocationUpdates, which is why
     * every restart in this class stops tracking before starting it again.
     */
    @Volatile
    var locationThread: HandlerThread? = null
    /**
     * Handler on serviceLooper that onLocationChanged posts each fix to; it stays null until
     * startLocationService has run.
     */
    var locationHandler: Handler? = null
    var alarmManager: AlarmManager? = null
    var locationManager: LocationManager? = null
    /**
     * Broadcast PendingIntent for SEND_LOCATION_ACTION with request code 100; cancelSendAlarm
     * creates it with the same code when it is null, so the alarm can be cancelled even before
     * tracking started.
     */
    var sendAlarmIntent: PendingIntent? = null
    /**
     * Built once, lazily, by startFusedLocationUpdates2 and then reused across restarts;
     * stopLocationUpdates only disconnects it.
     */
    var googleApiClient: GoogleApiClient? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * At most one such timer runs: createOpenEntityNotification cancels the running one before
     * starting a new five-minute timer.
     */
    var hideNotificationTimer: CountDownTimer? = null
    var brilabexReceiver: BroadcastReceiver? = null

    /**
     * In metres per fix. While driving, a fix that moved less than this adds 0 to stopWindow;
     * onCreate replaces it with the config value when that differs.
     */
    var minStopDistance = 6.0
    /**
     * In metres per fix. While not driving, a fix that moved less than this adds 0 to startWindow;
     * onCreate replaces it with the config value when that differs.
     */
    var minStartDistance = 4.0
    /**
     * Holds the config value divided by 3.6, so a config of 36 gives 10.0; it stays -1.0 when the
     * config gives -1.
     */
    var hideSpeedKmh = -1.0
    /**
     * Wall-clock milliseconds of the last drive-with-active-stop check; processLocation runs that
     * check again only after five more minutes.
     */
    var lastNotificationTime: Long = 0

    /** GNSS status: broadcasts ACTION_GPS_ACCURATE / ACTION_GPS_INACCURATE as the fix comes and goes. */
    val locationCallback = GpsAccuracyCallback(this)
    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates, so the
     * removal in stopLocationUpdates matches the request made in onConnected.
     */
    val fusedListener = LocationResultCallback(this)
    /**
     * Registered with LocalBroadcastManager in onCreate, so only broadcasts sent within this app
     * process reach it; onDestroy unregisters it.
     */
    val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter built in onCreate matches only these three actions, so the action is
            // always set when this runs.
            when (intent.action!!) {
                "nl.filogic.drivers.ACTION_CLOSE_ALL" -> {
                    stopTracking()
                    stopSelf()
                }
                "nl.filogic.drivers.ACTION_RESTART_SERVICE" -> {
                    AppLog.info("LOCATIONSERVICE", "Restart LocationService...")
                    stopTracking()
                    startTracking()
                }
                "nl.filogic.drivers.ACTION_TRIGGER_DRIVING" -> {
                    // resetDriveState sets driving to false first; without it startDriveDetected
                    // would return at once if the vehicle already counted as driving, and no drive
                    // activity would be recorded.
                    resetDriveState()
                    startDriveDetected()
                    AppLog.info("LOCATIONSERVICE", "Restart LocationService...")
                    // Stopping before starting quits the old location thread, cancels the alarm
                    // and removes the listeners, so the restart leaves one thread and one set of
                    // requests.
                    stopTracking()
                    startTracking()
                }
            }
        }
    }

    /** Stops the location updates (the close and restart broadcasts). */
    fun stopTracking() = stopLocationUpdates()

    /** Starts the location updates again. */
    fun startTracking() = startLocationService()

    /**
     * Sends the navigation's ETA (Brilabex HUD updates) to the Event Hub, at most once every five
     * minutes; lastEtaSent is the time of the last one sent.
     */
    inner class EtaReceiver : BroadcastReceiver() {
        var lastEtaSent: DateTime? = null

        override fun onReceive(context: Context, intent: Intent?) {
            // A broadcast without extras is ignored and does not touch lastEtaSent.
            val extras: Bundle = intent!!.extras ?: return
            val lastSent = lastEtaSent
            if (lastSent != null) {
                val now = DateTime()
                // A clock that now reads earlier than the last send time does not hold sending
                // back.
                if (now.millis >= lastSent.millis && (now.millis - lastSent.millis) / 60000L < 5L) {
                    // Whole minutes by integer division: 299999 ms since the last send gives 4 and
                    // returns, 300000 ms gives 5 and lets this one through.
                    return
                }
            }
            // A missing ETA extra counts as 0 seconds, i.e. midnight, and is still sent.
            val etaInSec: Int = if (extras.containsKey("ETA")) extras.getInt("ETA") else 0
            // The seconds are read as a time of day in UTC: 1800 s gives 00:30.
            val etaTime = org.joda.time.LocalTime((etaInSec * 1000).toLong(), org.joda.time.chrono.ISOChronology.getInstanceUTC())
            // A missing LengthTotal extra counts as 0 metres.
            val distance: Int = if (extras.containsKey("LengthTotal")) extras.getInt("LengthTotal") else 0
            val address = PreferencesUtil.getString(context, "PREF_ACTIVE_NAVIGATION_ADDRESS")
            // A value of -1 for either the ETA or the distance skips sending.
            if (etaInSec != -1 && distance != -1) {
                // The ETA's time of day on the current date, as an instant in UTC.
                val today = etaTime.toDateTimeToday()
                // Both the ETA instant and the creation time are in UTC; the distance is widened
                // to Long and the remaining arguments are fixed values.
                val etaMessage = EtaMessage(today.withZone(DateTimeZone.UTC), DateTime.now(DateTimeZone.UTC), distance.toLong(), 0.0, 0.0, address, false)
                val event = EventHubMessage(context, DataFeedType.ETA, AppSettings.gson.toJsonTree(etaMessage).asJsonObject)
                EventHubQueueService.enqueue(context, event)
                // Set only after an actual send, so intents skipped for -1 values do not restart
                // the five-minute wait.
                lastEtaSent = DateTime.now(DateTimeZone.UTC)
            }
        }
    }

    /**
     * Dispatches on the intent action: a new send interval re-arms the send alarm, a new mode is
     * stored and the updates are restarted, and a null intent or missing action starts tracking;
     * any other action only reaches startForeground.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null) {
            when (intent.action) {
                "nl.filogic.drivers.ACTION_UPDATE_LOCATON_SEND_INTERVAL" -> {
                    // update the send interval and restart the alarm which sends the location with this interval
                    AppContainer.sendInterval = intent.getLongExtra("nl.filogic.drivers.EXTRA_GPS_INTERVAL", 60000L)
                    // Cancelling the PendingIntent makes it unusable, so it must be created again
                    // before the alarm can be scheduled.
                    cancelSendAlarm()
                    this.sendAlarmIntent = OptionsReader.createBroadcastIntent(100, applicationContext, SEND_LOCATION_ACTION)
                    OptionsReader.scheduleAlarm(this, this.sendAlarmIntent, AppContainer.sendInterval)
                }

                "nl.filogic.drivers.ACTION_UPDATE_MODE" -> {
                    // A missing extra reads as mode 0; only 1 counts as sleep, every other value
                    // is reported as normal.
                    val newMode = intent.getIntExtra("nl.filogic.drivers.EXTRA_LOCATION_SERVICE_MODE", 0)
                    if (newMode == 1) {
                        ServerQueueService.sendCommandoMessage(this, "MODE_SLEEP. Location updates interval 1 min.")
                    } else {
                        ServerQueueService.sendCommandoMessage(this, "MODE_NORMAL. Location updates interval 1 sec.")
                    }
                    // The mode is stored and then the updates are torn down and set up again, so
                    // the new fused interval is used from the next start.
                    PreferencesUtil.putInt(newMode, this, "PREF_LOCATIONSERVICE_MODE")
                    stopLocationUpdates()
                    startLocationService()
                }
            }
        } else {
            startLocationService()
        }
        // Every start command, whatever its action, keeps the service in the foreground with
        // notification id 10.
        startForeground(10, createNotification())
        // With START_STICKY the system restarts a killed service with a null intent, which reaches
        // the else branch above and starts tracking again.
        return START_STICKY
    }

    /**
     * Sets the service up without starting tracking (onStartCommand does that): registers the
     * broadcast and preference listeners, restores the driving state from the newest activity log
     * row, applies config overrides, fetches geofences, takes a wake lock and, when configured,
     * registers the ETA receiver.
     */
    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter()
        filter.addAction("nl.filogic.drivers.ACTION_CLOSE_ALL")
        filter.addAction("nl.filogic.drivers.ACTION_RESTART_SERVICE")
        filter.addAction("nl.filogic.drivers.ACTION_TRIGGER_DRIVING")
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter)
        PreferencesUtil.getPreferences(this).registerOnSharedPreferenceChangeListener(this)
        AppLog.info(TAG, "onCreate() called")

        // look up the latest activity of the current driver
        val activityLogDao = AppContainer.activityLogDao
        val owner = PreferencesUtil.getString2(applicationContext, "PREF_DRIVER_NR")
        val clientId = AppPreferences.getClientId(applicationContext).toString()
        var entity: ActivityLog? = null
        if (!TextUtils.isEmpty(owner) && !TextUtils.isEmpty(clientId)) {
            // Newest row by start time for this driver and client only: the query sorts by
            // datetime(start) descending and limits to one row.
            val entities = ActivityLogDao.readActivityLogs(applicationContext, activityLogDao.getDatabase().query("activity_log", arrayOf("*", "rowid"), "owner = ? AND client_id = ?", arrayOf(owner, clientId), null, null, "datetime(start) DESC", "1"), false)
            if (entities.size == 1) {
                entity = entities[0] as ActivityLog
            }
        }

        // 80 is also the code startDriveDetected passes to Code.activityDrive when it records
        // driving, so a service created during a drive resumes as driving.
        if (entity != null && entity.code?.contains("80") == true) {
            AppLog.warn(TAG, "current activity is driving, restore state to driving state")
            driving = true

            // fill the stop window so a stop is not detected right away
            for (i in 0 until 180) {
                // Each 50 counts in the sum that processLocation compares against 50, so a stop is
                // only seen once real distances have pushed these entries out.
                stopWindow.add(50f)
            }
            application.applicationContext as AppContainer
        }

        val minStartDistanceFilter = AppContainer.config.minStartDistanceFilter()
        if (minStartDistanceFilter != minStartDistance) {
            // Both numbers are logged, so a changed filter can be traced in the app log.
            AppLog.warn(TAG, String.format("the minStartDistanceFilter value is altered in the config, " + "default value: %s, config value: %s", minStartDistance, minStartDistanceFilter))
            minStartDistance = minStartDistanceFilter
        }

        val minStopDistanceFilter = AppContainer.config.minStopDistanceFilter()
        if (minStopDistanceFilter != minStopDistance) {
            AppLog.warn(TAG, String.format("the minStopDistanceFilter value is altered in the config, " + "default value: %s, config value: %s", minStopDistance, minStopDistanceFilter))
            minStopDistance = minStopDistanceFilter
        }

        val hideMessageInputAtKmH = AppContainer.config.hideMessageInputAtKmH()
        // When the config gives -1, hideSpeedKmh keeps its -1.0 default.
        if (hideMessageInputAtKmH != -1) {
            hideSpeedKmh = hideMessageInputAtKmH / 3.6
        }

        val driverNr = PreferencesUtil.getString2(applicationContext, "PREF_DRIVER_NR")
        // The request is asynchronous; onCreate carries on while it runs, and only a successful
        // response replaces the stored geofences.
        ApiService.getMainApi().getGeoFences(driverNr).enqueue(object : retrofit2.Callback<List<GeoFence>> {
            override fun onResponse(call: retrofit2.Call<List<GeoFence>>, response: retrofit2.Response<List<GeoFence>>) {
                if (response.isSuccessful) {
                    // A successful response without a body stores an empty list, which clears the
                    // geofences held by GeoFenceDao.
                    GeoFenceDao.getInstance(applicationContext).setGeoFences(response.body() ?: emptyList())
                }
            }

            override fun onFailure(call: retrofit2.Call<List<GeoFence>>, error: Throwable) {
                // error.message may be null, which String.format prints as "null".
                AppLog.warn("LOCATIONSERVICE", String.format("failed fetching geoFence list, reason:%s", error.message))
            }
        })
        // On devices reporting this model name a NullPointerException is recorded as a non-fatal
        // report each time the service is created.
        if (Build.MODEL == "TomTom Bridge") {
            try {
                // always ends in the catch below
                throw NullPointerException()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        try {
            val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (powerManager != null) {
                // A partial wake lock keeps the CPU running with the screen off; it is taken
                // without a timeout and held until onDestroy releases it.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "data2track.drivers:locationService")
                // The lock is new here, so this check only guards the acquire against a lock that
                // is already held.
                if (!wakeLock!!.isHeld) {
                    wakeLock!!.acquire()
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            AppLog.info(TAG, "WakeLock acquire error: " + e.message)
        }
        if (AppContainer.config.isBrilabexEta()) {
            // The receiver object is kept so onDestroy can unregister the same instance.
            this.brilabexReceiver = EtaReceiver()
            val intentFilter = IntentFilter("com.brilabex.intent.ACTION_HUD_UPDATE")
            // The flag-taking registerReceiver is called only from API 26; RECEIVER_EXPORTED lets
            // broadcasts sent by another app reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(brilabexReceiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(brilabexReceiver, intentFilter)
            }
        }
        RemoteConnection.getInstance().connect(applicationContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Updates are stopped first, while locationManager, the client and the alarm objects are
        // still set.
        stopLocationUpdates()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        PreferencesUtil.getPreferences(this).unregisterOnSharedPreferenceChangeListener(this)

        if (Build.MODEL == "TomTom Bridge") {
            try {
                // always ends in the catch below
                throw NullPointerException()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        try {
            // A null or already released lock throws here, and the exception is recorded and
            // logged instead of stopping onDestroy.
            wakeLock!!.release()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            AppLog.info(TAG, "WakeLock release error: " + e.message)
        }

        // Same config test as in onCreate, so the receiver is unregistered only when it was
        // registered.
        if (AppContainer.config.isBrilabexEta()) {
            unregisterReceiver(brilabexReceiver)
        }
    }

    /**
     * Called after googleApiClient.connect() in startFusedLocationUpdates2 succeeds: it seeds the
     * current location from the fused last location, then requests fused updates using the
     * interval, displacement and priority that startFusedLocationUpdates2 stored, delivered on
     * serviceLooper.
     */
    override fun onConnected(bundle: Bundle?) {
        AppLog.info(TAG, "GooglePlayServices onConnected")
        // 0 is PackageManager.PERMISSION_GRANTED, so this returns only when neither fine nor
        // coarse location is granted.
        if ((ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0)) {
            return
        }
        fusedLocationClient!!.lastLocation.addOnSuccessListener(LocationSuccessListener(this))
        val create = LocationRequest.create()
        create.setInterval(fusedIntervalMillis)
        create.setSmallestDisplacement(fusedDisplacement)
        // A maximum wait equal to the interval means fixes are not held back in batches longer
        // than one interval.
        create.setMaxWaitTime(fusedIntervalMillis)
        create.setPriority(fusedPriority)
        fusedLocationClient!!.requestLocationUpdates(create, fusedListener, serviceLooper)
        AppLog.info(TAG, "GooglePlayServices requestLocationUpdates")
        // In normal mode the gps fallback requested before the connection is asked for again with
        // the same listener, which replaces it with a 10-minute, zero-distance request now that
        // fused updates run.
        if (AppPreferences.getLocationServiceMode(this) == 0) {
            // reduce the location updates to once every 10 minutes
            requestLocationUpdates2("gps", 600000L, 0f)
        }
    }

    /**
     * Falls back to platform gps updates with the last fused parameters while Play services is
     * suspended.
     */
    override fun onConnectionSuspended(i: Int) {
        AppLog.info(TAG, "GooglePlayServices onConnectionSuspended: $i")

        // make sure the manager should still be running
        requestLocationUpdates2("gps", fusedIntervalMillis, fusedDisplacement)
    }

    /**
     * Same fallback as onConnectionSuspended, used when Play services cannot connect at all.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        AppLog.info(TAG, "GooglePlayServices failed: " + connectionResult.errorCode + " - " + connectionResult.errorMessage)

        // make sure the manager should still be running
        requestLocationUpdates2("gps", fusedIntervalMillis, fusedDisplacement)
    }

    /**
     * Sets up the whole pipeline in order: a new background HandlerThread and its handler, current
     * location seeded from the last known network and gps fixes, fused updates chosen by the
     * stored mode, the repeating send alarm and a once-a-minute network request.
     */
    fun startLocationService() {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        locationThread = HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND)
        locationThread!!.start()
        serviceLooper = locationThread!!.looper
        locationHandler = object : Handler(serviceLooper!!) {
            // The location thread: each fix is measured against the previous one, taken as the
            // current location when it is better, run through the start/stop detection, and
            // broadcast to the screens.
            override fun handleMessage(msg: Message) {
                // A message without a location is dropped.
                val location: Location = msg.data.getParcelable("location") ?: return
                // The first fix after startup has no previous fix and counts as 0 metres moved.
                val distance = previousLocation?.distanceTo(location) ?: 0f
                // previousLocation follows every fix, while currentLocation only changes when
                // isBetterLocation prefers the new fix, so distances are always measured between
                // consecutive fixes.
                previousLocation = location
                setCurrentLocation(location)
                // Location speed is in metres per second: 10 m/s gives 36 km/h.
                speedKmh = location.speed * 3.6
                processLocation(this@LocationService, location, distance)
                // the GPS screen lists the last fixes, each with its distance from the one before
                locationWindow.addLast(androidx.core.util.Pair(location, distance))
                // Oldest entries are dropped until 100 remain.
                while (locationWindow.size > 100) locationWindow.pollFirst()
                val changed = Intent("nl.filogic.drivers.ACTION_LOCATION_CHANGED")
                changed.putExtra("nl.filogic.drivers.EXTRA_LOCATION", location)
                changed.putExtra("nl.filogic.drivers.EXTRA_DISTANCE_FROM_PREVIOUS", distance)
                LocalBroadcastManager.getInstance(this@LocationService).sendBroadcast(changed)
            }
        }
        isLooping = true
        locationLogging = PreferencesUtil.getBoolean2(this, "PREF_LOCATION_LOGGING", false)
        // Unlike the other checks in this class, seeding needs both permissions; network is
        // applied first, so a gps fix only replaces it when isBetterLocation prefers it.
        if ((ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
            if (LocationManagerCompat.hasProvider(locationManager!!, "network")) {
                val location = locationManager!!.getLastKnownLocation("network")
                setCurrentLocation(location)
            }
            if (LocationManagerCompat.hasProvider(locationManager!!, "gps")) {
                val location = locationManager!!.getLastKnownLocation("gps")
                setCurrentLocation(location)
            }
        }
        val mode = AppPreferences.getLocationServiceMode(this)
        // Mode 0 asks for fixes every second at priority 100 (high accuracy), mode 1 every minute
        // at 102 (balanced power); any other mode starts no fused updates.
        if (mode == 0) {
            startFusedLocationUpdates2(1000L, 100)
        } else if (mode == 1) {
            startFusedLocationUpdates2(60000L, 102)
        }
        this.sendAlarmIntent = OptionsReader.createBroadcastIntent(100, applicationContext, SEND_LOCATION_ACTION)
        OptionsReader.scheduleAlarm(this, this.sendAlarmIntent, AppContainer.sendInterval)

        // The network provider reports at most once a minute whatever the distance moved; it feeds
        // the same listener and handler as gps.
        requestLocationUpdates2("network", 60000L, 0f)
        AppLog.info(TAG, "LocationService started")
    }

    /**
     * Stores the fused parameters in companion fields that onConnected and the connection
     * fallbacks read, registers the GNSS status callback, requests platform gps updates while the
     * client is not yet connected, then connects the client.
     */
    fun startFusedLocationUpdates2(interval: Long, priority: Int) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return
        }
        AppLog.info(TAG, "startFusedLocationUpdates(): interval=$interval smallestDisplacement=0.0 priority=$priority")
        fusedIntervalMillis = interval
        // The displacement is always 0 here, so fused updates come by time only.
        fusedDisplacement = 0f
        fusedPriority = priority
        if (googleApiClient == null) {
            googleApiClient = buildGoogleApiClient()
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager != null && LocationManagerCompat.hasProvider(locationManager!!, "gps") && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            // The GNSS callback runs on the main thread, not on the location thread, and needs the
            // fine permission.
            LocationManagerCompat.registerGnssStatusCallback(locationManager!!, ContextCompat.getMainExecutor(applicationContext), locationCallback)
        }
        // Until onConnected runs, platform gps updates with the same interval stand in for fused
        // updates.
        if (!googleApiClient!!.isConnected) {
            requestLocationUpdates2("gps", fusedIntervalMillis, fusedDisplacement)
        }
        googleApiClient!!.connect()
    }

    private fun buildGoogleApiClient(): GoogleApiClient {
        return GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
    }

    /**
     * Undoes startLocationService: removes fused updates and disconnects the client when it is
     * connected or connecting, removes the GNSS callback and platform listeners, cancels the send
     * alarm, clears lastTmsUpdateTime and quits the location thread.
     */
    fun stopLocationUpdates() {
        if (googleApiClient != null && (googleApiClient!!.isConnected || googleApiClient!!.isConnecting)) {
            fusedLocationClient!!.removeLocationUpdates(fusedListener)
            googleApiClient!!.disconnect()
        }
        // Either permission is enough here, so listeners registered under coarse permission alone
        // are also removed.
        if ((ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) || (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
            if (locationManager != null) {
                LocationManagerCompat.unregisterGnssStatusCallback(locationManager!!, locationCallback)
            }
            cancelLocationManagerUpdates()
        }
        cancelSendAlarm()
        lastTmsUpdateTime = 0
        if (locationHandler != null) {
            locationHandler!!.removeCallbacks(null)
        }
        if (locationThread != null) {
            // Quitting the looper drops messages still queued, so fixes posted but not yet handled
            // are not processed.
            locationThread!!.quit()
        }
        isLooping = false
        AppLog.info(TAG, "LocationService has stopped")
    }

    /**
     * Can run before tracking starts, as onStartCommand does for a new interval: it creates the
     * PendingIntent and the AlarmManager when they are missing.
     */
    fun cancelSendAlarm() {
        if (sendAlarmIntent == null) {
            this.sendAlarmIntent = OptionsReader.createBroadcastIntent(100, applicationContext, SEND_LOCATION_ACTION)
        }
        // Cancelling the PendingIntent itself means no alarm can fire it afterwards, even one
        // still registered elsewhere.
        sendAlarmIntent!!.cancel()
        if (alarmManager == null) {
            alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        }
        if (alarmManager != null) {
            alarmManager!!.cancel(sendAlarmIntent!!)
        }
    }

    /**
     * Removes this service as listener from every provider at once, covering both the gps and
     * network requests made by requestLocationUpdates2.
     */
    fun cancelLocationManagerUpdates() {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) {
            AppLog.info(TAG, "LocationManager null in cancelLocationManagerLocationUpdates()")
            return
        }
        if ((ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) || (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
            // Removes all location updates for the specified LocationListener.
            LocationManagerCompat.removeUpdates(locationManager!!, this)
            AppLog.info(TAG, "LocationManager cancelLocationManagerLocationUpdates")
        }
    }

    /**
     * Requests platform updates for one provider, delivered to this service on serviceLooper; it
     * returns quietly without any location permission, without the fine permission for gps,
     * without a LocationManager or when the provider is absent.
     */
    fun requestLocationUpdates2(provider: String, interval: Long, smallestDisplacement: Float) {
        if ((ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0)) {
            return
        }
        if (provider == "gps" && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return
        }
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) {
            AppLog.info(TAG, "LocationManager null in requestLocationUpdates()")
            return
        }
        if (!LocationManagerCompat.hasProvider(locationManager!!, provider)) {
            AppLog.info(TAG, "LocationManager does not contain provider '$provider'")
            return
        }
        // Both the interval and the minimum interval are the given value: ("network", 60000, 0f)
        // yields at most one update a minute, whatever the distance moved.
        val request = LocationRequestCompat.Builder(interval)
            .setMinUpdateIntervalMillis(interval)
            .setMinUpdateDistanceMeters(smallestDisplacement)
            .setQuality(LocationRequestCompat.QUALITY_HIGH_ACCURACY)
            .build()
        // serviceLooper must already exist, which startLocationService ensures by creating it
        // before any request.
        LocationManagerCompat.requestLocationUpdates(locationManager!!, provider, request, this, serviceLooper!!)
        AppLog.info(TAG, "LocationManager requestLocationUpdates from provider: '$provider' with interval: '$interval' smallestDisplacement: '$smallestDisplacement'")
    }

    override fun onFlushComplete(lastFlushedRequestCode: Int) {}
    /**
     * Only logs and posts the fix; all processing happens later on the location thread, in the
     * order the fixes arrived.
     */
    override fun onLocationChanged(location: Location) {
        logLocation("onLocationChanged", location, null)
        val message = locationHandler!!.obtainMessage()
        message.data = Bundle().apply { putParcelable("location", location) }
        locationHandler!!.sendMessage(message)
    }

    /**
     * A batch is handed on one fix at a time, oldest index first.
     */
    override fun onLocationChanged(locations: List<Location>) {
        for (i in locations.indices) {
            onLocationChanged(locations[i])
        }
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {}
    /**
     * Fires for any provider this service listens to, network as well as gps, although the message
     * always names GPS.
     */
    override fun onProviderEnabled(provider: String) {
        // when location providers are enabled by user in phone settings menu, dismiss GPS dialog
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("nl.filogic.drivers.ACTION_HIDE_GPS_DIALOG"))
        ServerQueueService.sendCommandoMessage(this, "GPS provider enabled by user")
    }

    override fun onProviderDisabled(provider: String) {
        // when location providers are disabled by user in phone settings menu, show GPS dialog
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("nl.filogic.drivers.ACTION_SHOW_GPS_DIALOG"))
        ServerQueueService.sendCommandoMessage(this, "GPS provider disabled by user")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    // this method determines whether the preference is enabled or disabled for location logging
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Re-reads the preference only for this key, so the logging flag follows the setting while
        // the service runs.
        if (key == "PREF_LOCATION_LOGGING") {
            locationLogging = PreferencesUtil.getBoolean2(this, "PREF_LOCATION_LOGGING", false)
        }
    }

    /**
     * Marks the start of a drive unless driving is already set: cancels the stop and long timers,
     * saves a drive activity with code 80 and the current time, broadcasts ACTION_LOCATION_START,
     * sends a status message when a driver number exists, sends the location and sets driving.
     */
    fun startDriveDetected() {
        if (driving) {
            return
        }

        if (AppContainer.config.isAgr()) {
            AppLog.info("AGR_PRESSURE", "START DETECTED: " + AgrService.describePressures())
        }

        // stop the stop timer
        if (AppContainer.stopTimer != null) {
            AppContainer.stopTimer!!.cancel()
            AppContainer.stopTimer = null
        }
        if (AppContainer.longTimer != null) {
            AppContainer.longTimer!!.cancel()
            AppContainer.longTimer = null
        }
        AppContainer.saveToDatabase(this, Code.activityDrive(this, "80"), DateTime())
        val intent = Intent("nl.filogic.drivers.ACTION_LOCATION_START")
        intent.putExtra("nl.filogic.drivers.EXTRA_LOCATION", currentLocation)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        val driverNr = PreferencesUtil.getString2(this, "PREF_DRIVER_NR")
        // Only null is excluded; any stored driver number, empty or not, sends status 4.
        if ((driverNr != null)) {
            val foreignId = GlobalHelper.getActiveForeignKey(this)
            ServerQueueService.sendStopStatusMessage(this, 4, foreignId)
            AppLog.info(TAG, "sendStartActivity(): sending drive alarm")
        }
        sendLocation(applicationContext, currentLocation)
        // driving is set after sendLocation, so the send still sees the state before the drive
        // began.
        driving = true

        // fill the stop window so a stop is not detected right away
        for (i in 0 until 180) {
            stopWindow.add(50f)
        }
    }

    companion object {
        private const val TAG = "LOCATIONSERVICE"
        private const val SEND_LOCATION_ACTION = "nl.filogic.drivers.ACTION_SEND_LOCATION"

        // TMS variables for update control
        @JvmField var lastTmsUpdateTime: Long = 0
        @JvmField var unusedFlag = false
        /**
         * Counts consecutive fixes whose distance exceeds the reported speed by more than 10; any
         * other fix resets it. A 25 m jump at 5 m/s gives 20 and increments it.
         */
        @JvmField var fastSpeedCount: Long = 0

        // variables for fused location updates
        @JvmField var fusedIntervalMillis: Long = 0
        @JvmField var fusedDisplacement = 0f
        @JvmField var fusedPriority = 0

        // variables for enabling or disabling location logging
        @JvmField var locationLogging = false

        /**
         * Best fix so far according to isBetterLocation; null until the first fix or last known
         * location arrives.
         */
        @JvmField var currentLocation: Location? = null
        /** The last 100 fixes with the distance from the fix before each, oldest first (the GPS screen's list). */
        @JvmField val locationWindow = java.util.concurrent.ConcurrentLinkedDeque<androidx.core.util.Pair<Location, Float>>()
        /**
         * Last fix handled by the location thread, whether or not it became currentLocation.
         */
        @JvmField var previousLocation: Location? = null
        @JvmField var speedKmh = 0.0
        /**
         * Shared drive state: processLocation feeds startWindow while it is false and stopWindow
         * while it is true.
         */
        @JvmField var driving = false
        @JvmField var lastStopTime: Long = 0

        // declare static queues, these queues are used for determining stops and drives
        @JvmField val startWindow = FloatWindow(30)
        @JvmField val stopWindow = FloatWindow(180)
        @JvmField val longWindow = FloatWindow(600)

        @JvmField var enabledFlag = false

        /** The location thread runs (between startLocationService and stopLocationUpdates). */
        @JvmField var isLooping = false
        /** The last fixes were accurate enough (GpsAccuracyCallback keeps it). */
        @JvmField var gpsAccurate = false
        /** A navigation app is guiding the driver. */
        @JvmField var navigationActive = false

        /** The current fix, for Java callers. */
        @JvmStatic
        fun getCurrentLocation(): Location? = currentLocation

        /** The last speed in km/h. */
        @JvmStatic val lastSpeed: Double
            get() = speedKmh

        /** Start/stop detection back on after a stop, trip or session ended (cause as enableStartStop). */
        @JvmStatic
        fun sendEvent(context: Context, cause: Int) = enableStartStop(context, cause)

        /**
         * Same as sendEvent: enables start/stop detection.
         */
        @JvmStatic
        fun sendAction(context: Context, cause: Int) = enableStartStop(context, cause)

        /**
         * Same as sendEvent: enables start/stop detection.
         */
        @JvmStatic
        fun requestUpdate(context: Context, cause: Int) = enableStartStop(context, cause)

        /** Start/stop detection off (cause as disableStartStop). */
        @JvmStatic
        fun sendStateChange(context: Context, cause: Int) = disableStartStop(context, cause)

        /** The body of the UpdateDeviceLocation request: the fix, or zeros without one. */
        @JvmStatic
        fun deviceLocationBody(location: Location?): JsonObject {
            val body = JsonObject()
            body.addProperty("latitude", location?.latitude ?: 0.0)
            body.addProperty("longitude", location?.longitude ?: 0.0)
            body.addProperty("speed", location?.speed ?: 0f)
            body.addProperty("heading", location?.bearing ?: 0f)
            body.addProperty("accuracy", location?.accuracy ?: 0f)
            // The timestamp is the fix time, or the current time without a fix, printed as ISO
            // 8601 in UTC; speed stays in metres per second and heading is the bearing in degrees.
            body.addProperty("timestamp", DateTime(location?.time ?: System.currentTimeMillis()).withZone(DateTimeZone.UTC).toString())
            return body
        }

        /**
         * Never null: without a fix it returns a new Location with provider "empty" and latitude
         * and longitude 0.
         */
        @JvmStatic val lastLocation: Location
            get() {
                if (currentLocation != null) {
                    return currentLocation!!
                }
                return Location("empty")
            }

        /**
         * Delivered to onStartCommand's ACTION_UPDATE_MODE branch, which stores the mode and
         * restarts the updates.
         */
        @JvmStatic
        fun updateMode(context: Context, mode: Int) {
            val locationServiceIntent = Intent(context, LocationService::class.java)
            locationServiceIntent.action = "nl.filogic.drivers.ACTION_UPDATE_MODE"
            locationServiceIntent.putExtra("nl.filogic.drivers.EXTRA_LOCATION_SERVICE_MODE", mode)
            context.startService(locationServiceIntent)
        }

        /**
         * Delivered to onStartCommand, which re-arms the send alarm with this interval.
         */
        @JvmStatic
        fun updateSendInterval(context: Context, interval: Long) {
            val locationServiceIntent = Intent(context, LocationService::class.java)
            locationServiceIntent.action = "nl.filogic.drivers.ACTION_UPDATE_LOCATON_SEND_INTERVAL"
            locationServiceIntent.putExtra("nl.filogic.drivers.EXTRA_GPS_INTERVAL", interval)
            context.startService(locationServiceIntent)
        }

        /**
         * Replaces currentLocation only when isBetterLocation prefers the new fix, and logs the
         * decision when location logging is on.
         */
        @JvmStatic
        fun setCurrentLocation(location: Location?) {
            val locationBetter = isBetterLocation(location, currentLocation)
            logLocation("setCurrentLocation", location, locationBetter)
            if (locationBetter) {
                currentLocation = location
            }
        }

        /**
         * Without a compare location any candidate wins, null included; a null candidate or one
         * without a valid speed never wins. Otherwise more than 30 s newer wins, more than 30 s
         * older loses, then more accurate wins, newer and not less accurate wins, and newer but at
         * most 200 m less accurate wins only from the same provider.
         */
        @JvmStatic
        fun isBetterLocation(maybeBetterLocation: Location?, compareLocation: Location?): Boolean {
            if (compareLocation == null) {
                return true
            }
            if (maybeBetterLocation == null) {
                return false
            }
            if (maybeBetterLocation.hasSpeed() && !java.lang.Double.isNaN(maybeBetterLocation.speed.toDouble())
                && maybeBetterLocation.hasSpeed() && !java.lang.Double.isNaN(maybeBetterLocation.speed.toDouble())) {
                // move timestamps that lag exactly 1024 weeks forward
                val locationTime = DateTime(maybeBetterLocation.time).withZone(DateTimeZone.UTC)
                val tomorrow = DateTime.now(DateTimeZone.UTC).plusDays(1)
                if (Weeks.weeksBetween(locationTime, tomorrow).weeks == 1024) {
                    // The candidate's own time is changed, so the corrected time travels on with
                    // this Location object.
                    maybeBetterLocation.time = locationTime.plusWeeks(1024).millis
                }
                val timeDelta = maybeBetterLocation.time - compareLocation.time
                val isSignificantlyNewer = timeDelta > 30000
                val isSignificantlyOlder = timeDelta < -30000
                val isNewer = timeDelta > 0
                // Truncated to Int: accuracies 10.8 and 10.0 give 0, neither more nor less
                // accurate, so a newer fix then wins through the newer and not less accurate rule.
                val accuracyDelta = (maybeBetterLocation.accuracy - compareLocation.accuracy).toInt()
                val isLessAccurate = accuracyDelta > 0
                val isMoreAccurate = accuracyDelta < 0
                val isSignificantlyLessAccurate = accuracyDelta > 200
                // Two fixes without a provider count as the same provider.
                val isFromSameProvider: Boolean = if (maybeBetterLocation.provider == null) {
                    compareLocation.provider == null
                } else {
                    maybeBetterLocation.provider == compareLocation.provider
                }

                // Determine location quality using a combination of timeliness and accuracy.
                if (isSignificantlyNewer) {
                    return true
                } else if (isSignificantlyOlder) {
                    return false
                } else if (isMoreAccurate) {
                    return true
                } else if (isNewer && !isLessAccurate) {
                    return true
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    return true
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun processLocation(context: LocationService, location: Location?, distanceMeters: Float) {
            val speed: Float
            val accuracy: Float
            val speedKm: Double
            // A null fix counts as 999 m accuracy and no speed, so it always adds 0 to
            // startWindow.
            if (location != null) {
                speed = location.speed
                accuracy = location.accuracy
                speedKm = location.speed * 3.6
            } else {
                accuracy = 999f
                speedKm = 0.0
                speed = 0f
            }
            if (distanceMeters > 1f && distanceMeters - speed > 10f) {
                fastSpeedCount++
            } else {
                fastSpeedCount = 0
            }
            val toAdd: Float
            val sum: Float
            if (!driving) {
                // Counted only if accuracy is within PREF_ACCURACY (default 30), the distance is
                // between minStartDistance and 55 m, and the activity code is not a part of "24"
                // at under 40 km/h. With accuracy 12 and distance 8 m that adds 8; a 60 m jump
                // adds 0.
                toAdd = if (!(accuracy > PreferencesUtil.getPreferences(context).getInt("PREF_ACCURACY", 30)) &&
                    !(distanceMeters < context.minStartDistance) &&
                    !(distanceMeters > 55f) &&
                    (!"24".contains(AppContainer.getCurrentActivity(context).codeString) || !(speedKm < 40.0))) {
                    distanceMeters
                } else {
                    0f
                }
                startWindow.add(toAdd)
                sum = sumWindow(startWindow)
                if (sum > 100f) {
                    val startStopEnabled = AppPreferences.isStartStopEnabled(context.applicationContext)
                    // With start/stop enabled a drive starts; otherwise only the notifications and
                    // warnings below can follow.
                    if (startStopEnabled) {
                        context.startDriveDetected()
                    } else {
                        // Throttled to once per five minutes by lastNotificationTime, which is
                        // updated even when no stop entity is found.
                        if (AppContainer.config.isDriveWithActiveStopNotification() && System.currentTimeMillis() - context.lastNotificationTime > 5 * 60 * 1000) {
                            val foreignKey = PreferencesUtil.getString2(context.applicationContext, "PREF_ACTIVE_STOP")
                            val foreignKeyFlag = PreferencesUtil.getString2(context.applicationContext, "PREF_ACTIVE_STOP_FLAG")
                            if (!TextUtils.isEmpty(foreignKey) && !TextUtils.isEmpty(foreignKeyFlag)) {
                                val entity = AppContainer.entityDao.findByForeignIdAndFlag(foreignKey, foreignKeyFlag)
                                if (entity != null) {
                                    val text = StringBuilder().append("We constateren dat u aan het rijden bent, echter " + "heeft u stop ").append(entity.title).append(" nog niet afgemeld. Wilt u deze " + "alsnog afmelden?").toString()
                                    // Uses id 10001, the id the hide timer started in
                                    // createOpenEntityNotification cancels.
                                    createOpenEntityNotification(context, "Rijden tijdens actieve stop", text, foreignKey, foreignKeyFlag, "Afmelden", 10001)
                                }
                            }
                            context.lastNotificationTime = System.currentTimeMillis()
                        }
                        val atStopDriveWarningGiven: Boolean = PreferencesUtil.getBoolean2(context.applicationContext, "PREF_AT_STOP_DRIVE_WARNING_GIVEN", false)
                        // Runs only while a stop is active and the warning has not been given; the
                        // flag set below keeps it to once until someone clears the preference.
                        if (!TextUtils.isEmpty(PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP")) && !atStopDriveWarningGiven) {
                            if (AppContainer.config.isDriveAtStopWarning()) {
                                // Clearing startWindow and driving makes a new start need a fresh
                                // 100 m.
                                resetDriveState()
                                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("nl.filogic.drivers.ACTION_DRIVE_AT_STOP"))
                                PreferencesUtil.putBoolean(context.applicationContext, "PREF_AT_STOP_DRIVE_WARNING_GIVEN", true)
                                try {
                                    val warningNotification = Uri.parse("android.resource://" + context.packageName + "/2131820548")
                                    val ringtone = RingtoneManager.getRingtone(context.applicationContext, warningNotification)
                                    // Any failure while loading or playing the sound is recorded
                                    // and ignored so detection continues.
                                    ringtone.play()
                                } catch (ignored: Exception) {
                                    FirebaseCrashlytics.getInstance().recordException(ignored)
                                    ignored.printStackTrace()
                                }
                            }
                            // Sent whenever the conditions above hold, even when the drive-at-stop
                            // warning is switched off in the config.
                            val actionPerform = Intent("nl.filogic.drivers.ACTION_DRIVE_AT_STOP_DETECTED")
                            val localBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)
                            localBroadcastManager.sendBroadcast(actionPerform)
                        }
                    }
                }
            } else {
                // With the stop check disabled nothing is added, and the log below shows 0 for
                // both values.
                val checkStopDisabled: Boolean = PreferencesUtil.getBoolean2(context.applicationContext, "PREF_START_STOP_CHECK_STOP_DISABLED", false)
                if (!checkStopDisabled) {
                    // Distances under minStopDistance count as 0, so standing still with small
                    // jitter drives the sum toward 0.
                    toAdd = if (distanceMeters < context.minStopDistance) {
                        0f
                    } else {
                        distanceMeters
                    }
                    stopWindow.add(toAdd)
                    sum = sumWindow(stopWindow)
                    // All 180-value windows worth of distance must drop below 50 m in total, and
                    // start/stop must be enabled, before a stop is recorded.
                    if (sum < 50f && AppPreferences.isStartStopEnabled(context.applicationContext) && driving) {
                        if (AppContainer.config.isAgr()) {
                            AppLog.info("AGR_PRESSURE", "STOP DETECTED: " + AgrService.describePressures())
                        }
                        AppLog.info(TAG, "sendStopActivity(): sending stop alarm")
                        // The location is sent while driving is still true, before the state
                        // flips.
                        sendLocation(context.applicationContext, currentLocation)
                        driving = false
                        // startWindow is cleared so the next drive needs a fresh 100 m; stopWindow
                        // is left as is and is refilled by startDriveDetected.
                        startWindow.clear()

                        val intent = Intent("nl.filogic.drivers.ACTION_LOCATION_STOP")
                        intent.putExtra("nl.filogic.drivers.EXTRA_LOCATION", currentLocation)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        GlobalHelper.checkStandplaatsGeofence(context, currentLocation)
                        if (AppContainer.config.notificationWhenStopping()) {
                            val builder = NotificationCompat.Builder(context, "data2track")
                            builder.setSmallIcon(R.drawable.ic_stat_ongoing)
                            builder.setTicker("")
                            builder.setContentTitle(context.getString(R.string.notification_stop_detected_title))
                            builder.setContentText(context.getString(R.string.notification_stop_detected_message))
                            builder.setColor(ContextCompat.getColor(context, R.color.primary))
                            val stopDetectedNotification = Uri.parse("android.resource://" + context.packageName + "/2131820548")
                            builder.setSound(stopDetectedNotification)
                            // The pattern waits 2 s and then vibrates for 2 s.
                            builder.setVibrate(longArrayOf(2 * 1000, 2 * 1000))
                            builder.setPriority(NotificationCompat.PRIORITY_MAX)
                            builder.setCategory("msg")
                            // FLAG_IMMUTABLE exists only from API 23, so older versions use
                            // FLAG_UPDATE_CURRENT alone.
                            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                            } else {
                                PendingIntent.FLAG_UPDATE_CURRENT
                            }
                            val app = context.application as AppContainer
                            val appReceiver = context.applicationContext
                            val openActivity = Intent(appReceiver, MainActivity::class.java)
                            openActivity.action = "nl.filogic.drivers.ACTION_OPEN_ACTIVITY_SELECT"
                            openActivity.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // Request code and notification id are both 20001, so a later stop
                            // updates the same notification and intent.
                            val contentIntent = PendingIntent.getActivity(context, 20001, openActivity, pendingFlags)
                            builder.setContentIntent(contentIntent)
                            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            notificationManager.notify(20001, builder.build())
                        }

                        // When disableIrresponsible is off, the activity screen may be shown if
                        // both the config and the user setting allow it; when on, an idle activity
                        // is stored instead.
                        if (!AppContainer.config.disableIrresponsible()) {
                            if (AppContainer.config.activityScreenWhenStopping()
                                && PreferencesUtil.getBoolean2(context, "PREF_ACTIVITY_SCREEN_WHEN_STOPPING", true)) {
                                AppPreferences.setActivityScreen(context.applicationContext)
                            }
                        } else {
                            AppContainer.storeActivity(context.applicationContext, Code.activityIdle(context.applicationContext), null)
                        }
                    }
                } else {
                    toAdd = 0f
                    sum = 0f
                }
            }
            // With logging on, each fix logs e.g. "DISTANCE FROM PREV:8.0 - ADDED TO START QUEUE:
            // 8.0 TOTAL: 42.0".
            if (locationLogging) {
                AppLog.info(TAG, "DISTANCE FROM PREV:" + distanceMeters
                        + " -  ADDED TO " + (if (driving) "STOP" else "START") + " QUEUE: " + toAdd
                        + " TOTAL: " + sum)
            }
        }

        // sums the items that are currently in the fifo queue
        @JvmStatic
        fun sumWindow(list: FloatWindow?): Float {
            var sum = 0f
            if (list == null) {
                return 0f
            }
            var i = 0
            try {
                while (i < list.size) {
                    sum += list[i]
                    i++
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                AppLog.info(TAG, "CalculateSum(): " + e.message)
            }
            return sum
        }

        @JvmStatic
        fun disableStartStop(context: Context, cause: Int) {
            if (!AppPreferences.isStartStopEnabled(context)) {
                // Only do work if it's not already disabled.
                AppLog.debug(TAG, String.format("Stop/stop already disabled, cause: %s", CauseNames.toDisableCause(cause)))
                return
            }
            AppLog.info(TAG, String.format("Start/Stop disabled, cause: %s", CauseNames.toDisableCause(cause)))
            ServerQueueService.sendStopStatusMessage(context, 2, null)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("nl.filogic.drivers.ACTION_START_STOP_DISABLED"))
            FirebaseCrashlytics.getInstance().setCustomKey("PREF_START_STOP_ENABLED", false)
            PreferencesUtil.putBoolean(context, "PREF_START_STOP_ENABLED", false)
        }

        @JvmStatic
        fun enableStartStop(context: Context, cause: Int) {
            if (AppPreferences.isStartStopEnabled(context)) {
                // Only do work if it's not already enabled.
                AppLog.debug(TAG, String.format("Start stop already enabled, cause: %s", CauseNames.toEnableCause(cause)))
                return
            }

            // disable blocking
            FirebaseCrashlytics.getInstance().setCustomKey("PREF_BLOCKING", false)
            PreferencesUtil.putBoolean(context, "PREF_BLOCKING", false)

            // make sure don't see the disabled again
            PreferencesUtil.putBoolean(context, "PREF_HIDE_START_STOP_DISABLED_MESSAGE", false)
            FirebaseCrashlytics.getInstance().setCustomKey("PREF_START_STOP_ENABLED", true)
            PreferencesUtil.putBoolean(context, "PREF_START_STOP_ENABLED", true)

            // Goes through startService to onStartCommand, restarting the updates at one fix per
            // second with high accuracy.
            updateMode(context, 0)
            AppLog.info(TAG, String.format("Start/Stop enabled, cause: %s", CauseNames.toEnableCause(cause)))
            ServerQueueService.sendStopStatusMessage(context, 3, null)
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("nl.filogic.drivers.ACTION_START_STOP_ENABLED"))
        }

        @JvmStatic
        fun resetDriveState() {
            if (AppContainer.stopTimer != null) {
                AppContainer.stopTimer!!.cancel()
                AppContainer.stopTimer = null
            }
            startWindow.clear()
            driving = false
        }

        @JvmStatic
        fun logLocation(method: String, location: Location?, betterLocation: Boolean?) {
            if (!locationLogging) {
                return
            }
            if (location == null) {
                AppLog.info(TAG, "$method: Location null")
                return
            }
            if (betterLocation == null) {
                AppLog.info(TAG, "$method: ${DateTime(location.time)} - $location")
            } else {
                AppLog.info(TAG, "$method: ${DateTime(location.time)} - $location better: $betterLocation")
            }
        }

        @JvmStatic
        fun sendLocation(context: Context, location: Location?) {
            val appModelJson = AppContainer.config
            if (appModelJson.isFiLogicTalbeRia()) {
                // The elapsed-time stamp is set whenever this config flag is on, even when the
                // activation type stops the request.
                lastTmsUpdateTime = SystemClock.elapsedRealtime()
                val dataString = FleetControlRalbeVanRepository.getInstance(context)
                if (AppPreferences.getActivationType(context) != 0) {
                    dataString.enqueue(context, dataString.createRequest("UpdateDeviceLocation", deviceLocationBody(location)))
                }
            }
            if (AppContainer.config.artSystemsSendLocationTraces()) {
                val interval = AppContainer.config.artSystemsTraceDiffType()
                val dt = DiffType.fromValue(interval.toString())
                var traceJson = JSONObject()
                // The trace reads the shared current location through lastLocation, which falls
                // back to the empty placeholder.
                val traceLocation: Location? = lastLocation
                try {
                    traceJson.put("type", "0")
                    traceJson.put("source", AppPreferences.getDeviceSession(context))
                    // Local time without a zone offset, unlike the UTC timestamps used elsewhere
                    // in this class.
                    traceJson.put("time", DateTime().toString("yyyy-MM-dd'T'HH:mm:ss"))
                    traceJson.put("longitude", if (traceLocation != null) traceLocation.longitude else 0.0)
                    traceJson.put("latitude", if (traceLocation != null) traceLocation.latitude else 0.0)
                    val heading: Any = if (traceLocation != null) traceLocation.bearing else 0.0
                    traceJson.put("heading", heading)
                    traceJson.put("speed", speedKmh)
                    // A mileage of 0 is sent as an empty string.
                    val mileage: Any = if (AppPreferences.getMileage(context) != 0) AppPreferences.getMileage(context) else ""
                    traceJson.put("mileage", mileage)
                    traceJson.put("driverid", PreferencesUtil.getString2(context, "PREF_DRIVER_NR"))
                    traceJson.put("codriverid", PreferencesUtil.getString2(context, "PREF_SECONDARY_DRIVER_NR"))
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // On any failure the JSON is replaced by an empty object, so "{}" is what gets
                    // sent.
                    traceJson = JSONObject()
                }

                val message = traceJson.toString()

                ServerQueueService.sendTripReturnData(context, message, PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP"), dt)
            }
        }

        /**
         * Creates the high-importance channel on API 26 and later, posts a notification whose
         * action button opens the stop's manifest in MainActivity, broadcasts ACTION_FILTER and
         * restarts the five-minute timer that removes notification 10001.
         */
        private fun createOpenEntityNotification(service: LocationService, title: String, message: String, foreignKey: String?, flag: String?, actionButton: String?, notificationId: Int) {
            val context = service.applicationContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "data2track_drive_with_active_stop"
                val channelTitle = "Rijden tijdens actieve stop"
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel(channelId, channelTitle, importance)
                notificationChannel.vibrationPattern = longArrayOf((2 * 1000).toLong(), (2 * 1000).toLong())
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                if (manager != null) {
                    // Creating a channel that already exists does not make a second one, so
                    // calling this on every notification is harmless.
                    manager.createNotificationChannel(notificationChannel)
                }
            }
            val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationBuilder = NotificationCompat.Builder(context, "data2track_drive_with_active_stop")
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            notificationBuilder.setSmallIcon(R.drawable.ic_speed)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.priority = NotificationCompat.PRIORITY_MAX
            notificationBuilder.setContentText(message)
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.primary))
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL)

            // open the manifest detail for viewing more details
            val appContext = context.applicationContext as AppContainer
            val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val intent = Intent(context.applicationContext, MainActivity::class.java)
            intent.action = "nl.filogic.drivers.ACTION_OPEN_SPECIFIC_MANIFEST"
            intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignKey)
            intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", flag)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The request code is the notification id, so PendingIntents made for different
            // notification ids do not replace each other.
            val pendingIntent = PendingIntent.getActivity(context.applicationContext, notificationId, intent, pendingFlags)
            notificationBuilder.addAction(0, actionButton, pendingIntent)
            systemService.notify(notificationId, notificationBuilder.build())
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("nl.filogic.drivers.ACTION_FILTER"))

            // if a timer is still running, cancel it.
            if (service.hideNotificationTimer != null) {
                service.hideNotificationTimer!!.cancel()
                service.hideNotificationTimer = null
            }
            val hideDuration = (5 * 60 * 1000).toLong()
            AppLog.info(TAG, String.format(Locale.getDefault(), "starting hide notification timer with duration of %d milliseconds", hideDuration))
            // CountDownTimer posts to the looper of the thread that creates it, here the location
            // thread when called from processLocation.
            service.hideNotificationTimer = object : CountDownTimer(hideDuration, 1000L) {
                override fun onTick(millisUntilFinished: Long) {}

                // The stop notification goes when the timer runs out, and the timer is cleared so
                // a later one can be made.
                override fun onFinish() {
                    AppLog.debug("LOCATIONSERVICE", "hide notification timer finished running")
                    (service.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(10001)
                    service.hideNotificationTimer = null
                }
            }
            service.hideNotificationTimer!!.start()
        }
    }
}
