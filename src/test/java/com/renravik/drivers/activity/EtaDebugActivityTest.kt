/*
 * Checks that the ETA test screen validates the typed date and time before it hands an Event Hub
 * message to the job scheduler. The shadow named in @Config collects what the screen enqueues in
 * NavigationEtaTest.enqueued, and the test reads that list after each send. A malformed time must
 * leave the list empty and raise the format toast. A well-formed time must add exactly one intent
 * whose parcelled message carries the distance, the destination and the combined date and time.
 */
package com.renravik.drivers.activity

import com.renravik.drivers.eventhub.model.EventHubMessage
import com.renravik.drivers.service.NavigationEtaTest
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The debug menu's ETA test screen queues the typed ETA for the Event Hub; a malformed time queues nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NavigationEtaTest.CapturingJobScheduler::class])
class EtaDebugActivityTest {

    /**
     * Runs after each test, so the enqueuers the shadow kept do not carry into the next test.
     */
    @After
    fun cleanUp() = NavigationEtaTest.forgetEnqueuers()

    @Test
    fun theTypedEtaIsQueuedAndABadTimeIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // Emptied first, so the isEmpty check and single() below see only what this test enqueued.
        NavigationEtaTest.enqueued.clear()
        // Both identifiers are stored before setup() builds the screen, so they are already in
        // place when it starts.
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809")
        AppPreferences.setMobileId(app, "1234")
        val screen = Robolectric.buildActivity(EtaDebugActivity::class.java).setup().get()
        val binding = screen.binding()
        binding.distanceInput.setText("12500")
        binding.destinationInput.setText("Depot Zwolle")
        binding.dateInput.setText("14-12-2026")
        // "25:61" fails twice over: the hour and minute are out of range, and the seconds that the
        // HH:mm:ss pattern in the toast asks for are missing.
        binding.timeInput.setText("25:61")
        binding.sendButton.performClick()
        assertEquals("ETA voldoet niet aan het juiste formaat: dd-MM-yyyy HH:mm:ss", ShadowToast.getTextOfLatestToast())
        assertTrue(NavigationEtaTest.enqueued.isEmpty())

        // With seconds added, "16:30:00" together with "14-12-2026" fits dd-MM-yyyy HH:mm:ss, so
        // this send is accepted.
        binding.timeInput.setText("16:30:00")
        binding.sendButton.performClick()
        assertEquals("ETA verzonden", ShadowToast.getTextOfLatestToast())
        // The untyped getParcelableExtra(String) is deprecated on newer Android APIs, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val json = AppSettings.gson.toJson(NavigationEtaTest.enqueued.single().getParcelableExtra<EventHubMessage>("nl.filogic.driversextra.EXTRA_MESSAGE_CLASS"))
        // The JSON is the failure message. The date typed as 14-12-2026 16:30:00 must come out as
        // 2026-12-14T16:30:00, and the distance as the number 12500.
        assertTrue(json, json.contains("\"remainingDistanceInMeters\":12500") && json.contains("Depot Zwolle") && json.contains("2026-12-14T16:30:00"))
    }
}
