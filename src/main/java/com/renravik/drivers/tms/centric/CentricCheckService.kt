/*
 * Runs two independent jobs for as long as the sticky service lives. A chain of CountDownTimers
 * sends a contractor request every five minutes. Each finish enqueues the request with
 * CentricCallback and starts the next timer at once, so the pace never waits for an answer. A
 * receiver, registered in onCreate and unregistered in onDestroy, turns each location broadcast
 * into a queued POST_POSITION request built from LocationService.lastLocation. checkTimer is the
 * only shared state, and it is cancelled before every restart and on destroy.
 */
package com.renravik.drivers.tms.centric

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import app.centric.RaldaToHolder
import app.centric.RaldaToQueueRepository
import app.ralbevan.buildJson
import com.renravik.drivers.service.BaseService
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import org.joda.time.DateTime

/**
 * The Centric back end's periodic check ("TmsPeriodicCheckService"): while it runs, a timer asks
 * the Centric API for the contractor every [CHECK_INTERVAL] ms, unless AppSettings.centricDisabled,
 * and [CentricCallback] reads the answer; the next check is scheduled as soon as one is sent. The
 * position alarm's ACTION_SEND_LOCATION also queues the last known position for Centric when the
 * settings say so ("centricSendPositions").
 */
class CentricCheckService : BaseService() {

    /**
     * Holds the one running timer; it is null before onCreate and after onDestroy.
     */
    var checkTimer: CountDownTimer? = null

    val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action != "nl.filogic.drivers.ACTION_SEND_LOCATION" || !AppSettings.config.isCentricSendPositions) {
                return
            }
            // Both the repository lookup and the enqueue call take the service as context, not the
            // receiver's context argument.
            val repository = RaldaToQueueRepository.getInstance(this@CentricCheckService)
            val location = LocationService.lastLocation
            repository.enqueue(this@CentricCheckService, repository.createRequest("POST_POSITION", buildJson {
                it.addTimestamp("dateTime", DateTime(location.time))
                it.addNumber("latitude", location.latitude)
                it.addNumber("longitude", location.longitude)
            }))
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The alarm's broadcast is a global one (LocationService and SchedulerService send it).
        ContextCompat.registerReceiver(this, locationReceiver, IntentFilter("nl.filogic.drivers.ACTION_SEND_LOCATION"), ContextCompat.RECEIVER_NOT_EXPORTED)
        scheduleNext()
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
     * again and restarts the timer chain.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        checkTimer?.cancel()
        checkTimer = null
        unregisterReceiver(locationReceiver)
        super.onDestroy()
    }

    /** Starts the timer of the next check; its ticks log the time left. */
    fun scheduleNext() {
        // Cancelling first keeps a single timer alive when scheduleNext is called while another is
        // still counting.
        checkTimer?.cancel()
        checkTimer = object : CountDownTimer(CHECK_INTERVAL, TICK_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                AppLog.info("TmsPeriodicCheckService", "$millisUntilFinished ms")
            }

            // When the check is disabled nothing is scheduled, so the periodic check stops until
            // the service starts again.
            override fun onFinish() {
                if (!AppSettings.centricDisabled) {
                    RaldaToHolder.getRaldaTo(this@CentricCheckService).api.fetchContractor().enqueue(CentricCallback(this@CentricCheckService))
                    scheduleNext()
                }
            }
        }.start()
    }

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 ms between checks; TICK_INTERVAL adds one log line about every
         * minute of that wait.
         */
        const val CHECK_INTERVAL = 5 * 60 * 1000L
        const val TICK_INTERVAL = 60 * 1000L
    }
}
