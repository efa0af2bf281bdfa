/*
 * Checks the GPS screen against fixes injected through the shadowed location manager. The real
 * location service runs on its own looper, and each delivered fix must reach the service's static
 * location window before the test goes on. The screen is opened on the main activity after the
 * first fix and must list it. A second fix delivered while it is open must then appear above the
 * first. The activity and service controllers are kept in fields so that close can tear down
 * whatever a test built.
 */
package app.ui

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.widget.TextView
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** On the dashboard: the GPS screen lists the fixes that LocationService took from the location manager, newest first. */
@RunWith(RobolectricTestRunner::class)
class GpsScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var screen: ActivityController<MainActivity>? = null
    private var service: ServiceController<LocationService>? = null

    @After
    fun close() {
        // The null checks let teardown skip what a test did not reach; the activity goes through
        // pause and stop before destroy, as on a device.
        screen?.pause()?.stop()?.destroy()
        service?.destroy()
    }

    /** The location manager hands the fix to the service's location thread, which broadcasts it to the screens. */
    private fun deliver(latitude: Double) {
        // The service asks for a network fix at most once a minute.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
        val fix = Location("network").apply {
            this.latitude = latitude; longitude = 4.89; accuracy = 8f
            // Both stamps are read after the clock was advanced, so the fix is as new as the
            // shadow clock.
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // At most 100 rounds of about 20 ms; the loop ends without failing and leaves a missing
        // fix to the assertions below.
        for (i in 0 until 100) {
            // The service's looper is idled first so the location thread handles the fix, then the
            // main looper so the broadcast reaches the screens.
            shadowOf(service!!.get().serviceLooper).idle()
            ShadowLooper.idleMainLooper()
            if (LocationService.locationWindow.any { it.first!!.latitude == latitude }) break
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theGpsScreenListsTheFixesOfTheLocationManager() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809")
        AppPreferences.setClientId(app, 7)
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        deliver(52.37)

        val gps = GpsFragment()
        screen!!.get().replaceFragment(gps)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(52.37), gps.entries.map { it.first!!.latitude })
        assertEquals("52.37", gps.gpsStatusBinding.hintText.text.toString())

        // A fix while the screen is open goes to the top of its list.
        deliver(52.38)
        assertEquals(listOf(52.38, 52.37), gps.entries.map { it.first!!.latitude })
        val list = gps.gpsLogBinding.recyclerList
        // A RecyclerView makes its item views only in a layout pass, and nothing has run one here;
        // measuring with 0 gives unspecified specs.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals("52.38", list.getChildAt(0).findViewById<TextView>(R.id.latitude)!!.text.toString())
    }
}
