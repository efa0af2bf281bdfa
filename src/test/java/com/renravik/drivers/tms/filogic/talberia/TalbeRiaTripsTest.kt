package com.renravik.drivers.tms.filogic.talberia

import android.os.Bundle
import android.os.Looper
import android.widget.GridView
import androidx.fragment.app.FragmentActivity
import app.connectivity.ConnectivityRepository
import app.event.json.DeviceInfoClient
import app.talberia.util.TalbeRiaUtils
import app.ui.StopDetailFragment
import app.ui.StopsFragment
import backend.StandInBackend
import com.google.gson.JsonParser
import com.renravik.drivers.model.EntityWithStatus
import com.renravik.drivers.tms.filogic.talberia.api.TalbeRiaRalbeVanService
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * For TalbeRia: the trips screen fetches the device's trips from the TalbeRia back
 * end, stores them as trip and stops and lists them, and a tapped stop opens its detail; the listed
 * trip's receipt goes through the TalbeRia API queue to the back end as a trip event. A refused
 * device token signs the device in again.
 */
@RunWith(RobolectricTestRunner::class)
class TalbeRiaTripsTest {

    /** The clients of the last test's stand-in go. */
    @Before
    fun freshClients() {
        TalbeRiaUtils::class.java.getDeclaredField("services").apply { isAccessible = true }.set(null, null)
        DeviceInfoClient.instance = null
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            // check() throws IllegalStateException with the message "no <what>", which names the
            // awaited step in the failure.
            check(System.currentTimeMillis() < end) { "no $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun fetchedTripIsListedAndItsReceiptIsSentAsTripEvent() {
        StandInBackend.start().use { backend ->
            backend.answerJson(
                "/talberia/FleetManagementSystem/GetTripsByDeviceToken", 200,
                """{"result":{"items":[{"id":"T9","name":"Rit 9","creationDate":"2026-12-14T08:00:00Z","actions":[
                   {"entity":{"id":"S9","name":"Depot","sequenceNr":1,"actionType":"load","actions":[],
                    "location":{"entity":{"administrativeReference":{"name":"Depot","city":"Utrecht"}}}}}]}]}}"""
            )
            backend.answer("/talberia/events", 204, "application/json", ByteArray(0))
            val context = RuntimeEnvironment.getApplication()
            PreferencesUtil.putString(context, "PREF_DRIVER_NR", "1001")
            // The stored device token goes as a query parameter with the trips request and is
            // copied into the trip event.
            PreferencesUtil.putString(context, TalbeRiaUtils.PREF_DEVICE_TOKEN, "device-token")

            val fragment = StopsFragment().apply {
                arguments = Bundle().apply { putString("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", "1001") }
            }
            val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            // commitNow attaches the fragment at once, so it starts its fetch before the wait
            // below.
            screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            // Two groups are expected; group 1, as the cast shows, is the list of stop rows.
            waitFor("listed trip") { fragment.entityGroups.size == 2 }
            val stop = ((fragment.entityGroups[1] as List<*>)[0] as EntityWithStatus).entity
            // The printed address is the location name and city joined with CRLF: "Depot" and
            // "Utrecht" become "Depot\r\nUtrecht".
            assertEquals("Depot\r\nUtrecht", stop.meta("_printed_address"))
            // a tap opens the stop's detail, where the arrival is stamped
            fragment.listView.let { it.performItemClick(it.adapter.getView(1, null, it), 1, 1L) }
            // The tap is expected to have started the stop detail screen; the test builds it from
            // that intent so it gets the same extras.
            val detail = Robolectric.buildActivity(TalbeRiaStopDetailActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val grid = detail.get().supportFragmentManager.fragments.filterIsInstance<StopDetailFragment>().single().binding.bodyView as GridView
            // Tile 0 is the arrival tile, which stamps the arrival answer for stop S9.
            grid.performItemClick(null, 0, 0L)
            assertNotNull(AppSettings.answerDao.getValueFor("S9", "Stop", "arrival"))

            // the queue service sends once the internet check has answered
            // the write is awaited before anything reads: DataStore 1.1 can hold a read that overlaps a write on the old value
            runBlocking { ConnectivityRepository.getInstance(context).updateConnected(true) }
            val service = Robolectric.buildService(TalbeRiaRalbeVanService::class.java).create()
            waitFor("trip event") { backend.received().any { it.path == "/talberia/events" } }
            // The service and both screens are torn down before the assertions, so a failure
            // leaves nothing running.
            service.destroy()
            detail.pause().stop().destroy()
            screen.pause().stop().destroy()

            val sent = backend.received().first { it.path == "/talberia/events" }
            // The first recorded request is the trips fetch, and its query carries the stored
            // device token.
            assertEquals("device-token", backend.received().first().query.substringAfter("DeviceToken="))
            val event = JsonParser.parseString(sent.bodyText()).asJsonObject
            assertEquals("PUT", sent.method)
            // The event is keyed by the trip id T9 from the fetched trip, not by the stop.
            assertEquals("T9", event["id"].asString)
            assertEquals("Receive trip", event["description"].asString)
            assertEquals("device-token", event["deviceToken"].asString)
        }
    }

    @Test
    fun refusedDeviceTokenSignsTheDeviceInAgainAndTheSyncAsksWithTheNewOne() {
        StandInBackend.start().use { backend ->
            backend.answerJson("/talberia/FleetManagementSystem/GetTripsByDeviceToken", 401, "{}")
            // The sign-in endpoint hands out new-token, which the retry must use.
            backend.answerJson("/cloud-service/api/FleetManagementSystem/SignInDevice", 200, """{"result":{"deviceToken":"new-token"}}""")
            val context = RuntimeEnvironment.getApplication()

            // A fixed ANDROID_ID gives the device sign-in a known device id.
            android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3")
            // the sync that the main screen starts after login
            TalbeRiaUtils.launchTalbeRiaSync(context)
            // Three requests are expected: the refused fetch, the sign-in and the retried fetch.
            waitFor("second trips request") { backend.received().size == 3 }

            assertEquals("/cloud-service/api/FleetManagementSystem/SignInDevice", backend.received()[1].path)
            // The retry must carry the new token and no other query parameter.
            assertEquals("DeviceToken=new-token", backend.received()[2].query)
            // The new token is also stored for later calls.
            assertEquals("new-token", TalbeRiaUtils.getDeviceToken(context))
        }
    }
}
