/*
 * Defines a LifecycleService that logs its start, warns that no configuration is set and stops
 * itself in onCreate, then logs a trace in onDestroy. The companion's messageFlow is shared
 * process-wide by every instance and collector. logSendFailure logs a VehicleMessage that could
 * not be sent, with its bytes as text and as a lazily built number list. The other fields are set
 * up at construction: a message channel, a main-thread Handler, a 10-slot RoadConditionsMessage
 * array and an OkHttp client.
 */
package com.renravik.drivers.teltalin.service

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleService

import okhttp3.OkHttpClient

import com.renravik.drivers.teltalin.model.TeltaLinSocketMessage
import com.renravik.drivers.teltalin.model.TeltaLinVehicleConfiguration
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.TaggedLogger

import app.vehicle.RoadConditionsMessage
import app.vehicle.VehicleMessage

import app.log.MessageCategory

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

import java.time.Clock

class TeltaLinService : LifecycleService() {

    companion object {
        /**
         * Created with no replay and no extra buffer, so emit suspends until every current
         * subscriber takes the value, and values emitted with no subscribers are lost.
         */
        val messageFlow = MutableSharedFlow<TeltaLinSocketMessage>()
        private const val TAG = "ITS_FMS_SERVICE"
    }

    private val clock = Clock.systemUTC()
    /**
     * UNLIMITED capacity, so send never suspends and the queue can grow without bound.
     */
    private val messageChannel = Channel<ByteArray>(Channel.UNLIMITED)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val vehicleConfigurations = mutableMapOf<String, TeltaLinVehicleConfiguration>()
    /**
     * Ten slots, all null at start.
     */
    private val roadConditionsMessages = Array<RoadConditionsMessage?>(10) { null }
    private val logger = TaggedLogger(TAG)

    private var isRunning = false
    private var attemptCount = 0
    private var serverAddress: String? = null
    private var lastUpdateTime = 0L

    /**
     * Uses 30-second connect and read timeouts.
     */
    private val client = (
        OkHttpClient.Builder().apply {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
        }
    ).build()

    private val pollIntervalMs = 1000L
    private val receivedMessages = mutableMapOf<Int, TeltaLinSocketMessage>()
    /**
     * Running it only increments attemptCount.
     */
    private val reconnectRunnable = Runnable { attemptCount++ }

    override fun onCreate() {
        super.onCreate()

        logger.info("service started running")

        // The cast throws ClassCastException if the application is not a D2TBaseApplication.
        val app = applicationContext as D2TBaseApplication

        logger.warn("TeltaLinService started, but there is no configuration configured")
        // Stops right after the warning, so onDestroy follows this start.
        stopSelf()
    }

    fun logSendFailure(message: VehicleMessage) {
        val messageAsAscii = message.toByteArray()
        // Lazy, so the "[1, 2, …]" form of the bytes is built only if AppLog reads it. The message
        // text decodes the same bytes as UTF-8.
        val data = lazy { messageAsAscii.contentToString() }
        AppLog.debugWithAction("===>", "failed sending ${message.messageType} - ${messageAsAscii.decodeToString()}", data, MessageCategory.ITS_FMS_MESSAGE)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Logs at trace level with no attached data.
        logger.traceWithData("service stopped running", null)
    }
}
