/*
 * Checks that navigation progress becomes exactly one queued ETA message. A custom JobScheduler
 * shadow records every work intent that JobIntentService enqueues, so the test can read the
 * message that LocationService hands off. Creating LocationService is expected to register the
 * receiver for the HUD broadcast. The broadcast is then sent twice in a row, and only one enqueue
 * may result. The message is serialised with the app's own Gson so that the checked field names
 * match what would be sent.
 */
package com.renravik.drivers.service

import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import com.renravik.drivers.eventhub.model.EventHubMessage
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowLooper

/**
 * The navigation ETA: while LocationService runs, the navigation app's HUD updates
 * (remaining seconds and metres) go to the Event Hub queue as an ETA message, at most one every
 * five minutes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NavigationEtaTest.CapturingJobScheduler::class])
class NavigationEtaTest {

    /** Keeps the work that JobIntentService.enqueueWork hands to the job scheduler. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class CapturingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        /**
         * Records the work intent first, then delegates, so the shadow still schedules the job as
         * usual.
         */
        @Implementation
        override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
            enqueued.add(work.intent)
            return super.enqueue(job, work)
        }
    }

    companion object {
        /**
         * Static because the shadow instance is created by Robolectric and cannot be reached from
         * the test; cleared at the start of each test.
         */
        val enqueued = ArrayList<Intent>()

        /** JobIntentService keeps its enqueuer (and with it a job scheduler) across tests in a static map. */
        fun forgetEnqueuers() {
            // JobIntentService keeps its enqueuers in a private static map; clearing it through
            // reflection forces a new enqueuer, and so a new job scheduler through this shadow, in
            // each test.
            val field = androidx.core.app.JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
            field.isAccessible = true
            (field.get(null) as MutableMap<*, *>).clear()
        }
    }

    @org.junit.After
    fun cleanUp() = forgetEnqueuers()

    @Test
    fun aHudUpdateOfTheNavigationAppIsQueuedAsAnEta() {
        val app = RuntimeEnvironment.getApplication()
        enqueued.clear()
        // Clearing before the test as well means no enqueuer left by an earlier test class
        // bypasses the capturing shadow.
        forgetEnqueuers()
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809")
        com.renravik.drivers.util.AppPreferences.setMobileId(app, "1234")
        // The active navigation address is copied into the ETA message; the assertion below looks
        // for it.
        PreferencesUtil.putString(app, "PREF_ACTIVE_NAVIGATION_ADDRESS", "Havenweg 1, Rotterdam")
        Robolectric.buildService(LocationService::class.java).create()

        // ETA is in seconds and LengthTotal in metres: 1800 is 30 minutes and 42000 is 42 km; the
        // distance must reach the message unchanged.
        val hud = Intent("com.brilabex.intent.ACTION_HUD_UPDATE").putExtra("ETA", 1800).putExtra("LengthTotal", 42000)
        app.sendBroadcast(hud)
        // Idling the main looper delivers the broadcast to the receiver that the service
        // registered.
        ShadowLooper.idleMainLooper()
        // A second update within five minutes is not sent.
        app.sendBroadcast(hud)
        ShadowLooper.idleMainLooper()

        // The second broadcast arrives well within five minutes of the first, so one enqueued
        // intent proves that the throttle held.
        assertEquals(1, enqueued.size)
        @Suppress("DEPRECATION")
        val message = enqueued[0].getParcelableExtra<EventHubMessage>("nl.filogic.driversextra.EXTRA_MESSAGE_CLASS")
        // Serialising with AppSettings.gson uses the same field naming as the app, so the string
        // matches below test the payload as it would be sent.
        val json = AppSettings.gson.toJson(message)
        assertTrue(json, json.contains("\"remainingDistanceInMeters\":42000"))
        assertTrue(json, json.contains("Havenweg 1, Rotterdam"))
        assertTrue(json, json.contains("ETA"))
    }
}
