/*
 * Tests the main screen and the activity log. MainActivity is built after loggedIn() stores a
 * driver, device and client. The tests then check the drawer built from dashboardButtons, its
 * icons, the toolbar's settings item, and openPackage for a package that is missing and then
 * installed. The log tests insert rows through ActivityLogDao for one driver, read them back
 * through ActivityLogActivity.readLogs, and then build the log screen. On that screen they poll
 * the RecyclerView of today's page until the rows appear. LOGS_BY_DATE is cleared before each
 * screen is built, and each log test uses its own driver number because inserted rows stay in the
 * store.
 */
package com.renravik.drivers.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerTitleStrip
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.renravik.drivers.dao.ActivityLogDao
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The main screen with its drawer of dashboard buttons; a partner-app button opens
 * that app (or says it is missing); the activity log of a day.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Driver 1001 and client 7 match the rows the first log test inserts, so readLogs picks those
     * rows.
     */
    private fun loggedIn() {
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809")
        AppPreferences.setClientId(app, 7)
    }

    @Test
    fun mainScreenShowsTheDrawerOfDashboardButtons() {
        loggedIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted work so the content fragment and drawer are filled before they are checked.
        ShadowLooper.idleMainLooper()

        assertNotNull(activity.findViewById(R.id.content_fragment))
        assertTrue(activity.dashboardButtons!!.isNotEmpty())
        // One drawer item per dashboard button.
        assertEquals(activity.dashboardButtons!!.size, activity.drawer!!.itemAdapter.adapterItemCount)
        // Each entry once (the drawer's stable id is the code), each with its label.
        val codes = activity.dashboardButtons!!.map { it.code }
        assertEquals(codes.distinct(), codes)
        assertEquals(app.getString(R.string.sign_out), activity.findButtonByCode(13)!!.getLabel(activity))
        assertNotNull(activity.selectedButton)
        // Each entry with its icon: the FontAwesome font is registered at start and "{faw-…}" keys resolve.
        activity.drawer!!.itemAdapter.adapterItems.filterIsInstance<PrimaryDrawerItem>()
            .forEach { assertNotNull(it.name.toString(), (it.icon!!.icon as IconicsDrawable).icon) }
        // The bar's Settings stands once, as the dashboard's cog; a tap on it opens the settings.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Counts items with the settings id, so a second settings entry in the bar would fail
        // here.
        assertEquals(1, (0 until menu.size()).count { menu.getItem(it).itemId == R.id.action_settings })
        assertNotNull((menu.findItem(R.id.action_settings).icon as IconicsDrawable).icon)
        menu.performIdentifierAction(R.id.action_settings, 0)
        assertEquals(PrefUserActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun partnerAppButtonOpensTheAppOrSaysItIsMissing() {
        loggedIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Nothing is installed under that package yet, so the passed message is what the toast
        // shows.
        activity.openPackage(activity, "com.whatsapp", activity.getString(R.string.toast_errors_whatsapp_not_installed))
        assertEquals(activity.getString(R.string.toast_errors_whatsapp_not_installed), ShadowToast.getTextOfLatestToast())

        val info = PackageInfo()
        info.packageName = "com.whatsapp"
        info.applicationInfo = ApplicationInfo().also { it.packageName = "com.whatsapp" }
        // The package alone is not enough: a launcher activity must also resolve for the
        // MAIN/LAUNCHER intent aimed at it.
        shadowOf(app.packageManager).installPackage(info)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp")
        shadowOf(app.packageManager).addResolveInfoForIntent(launch, android.content.pm.ResolveInfo().also {
            it.activityInfo = ActivityInfo().also { a -> a.packageName = "com.whatsapp"; a.name = "com.whatsapp.Main" }
        })
        // The message "missing" is not shown because the package now resolves.
        activity.openPackage(activity, "com.whatsapp", "missing")
        assertEquals(ComponentName("com.whatsapp", "com.whatsapp.Main"), shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun activityLogOfADayListsTheCodesWithATotal() {
        loggedIn()
        val dao = ActivityLogDao.getInstance(app)
        val today = DateTime().withTimeAtStartOfDay()
        // 08:00, 09:30 and 10:00 of today; the third row belongs to driver 2002 and is left out of
        // the logged-in driver's day.
        dao.insertActivityLog("Driving", "gmd-local-shipping", today.plusHours(8), "10", null, null, "1001", 7)
        dao.insertActivityLog("Rest", "gmd-hotel", today.plusHours(9).plusMinutes(30), "20", null, null, "1001", 7)
        dao.insertActivityLog("Other driver", "gmd-hotel", today.plusHours(10), "20", null, null, "2002", 7)

        val logs = ActivityLogActivity.readLogs(app, today)

        // The two codes of driver 1001 and the total: driving lasted until rest began (90 min).
        assertEquals(3, logs.size)
        // Driving ran from 08:00 until Rest at 09:30: 90 min × 60,000 ms = 5,400,000 ms.
        assertEquals(90L * 60_000, logs[0].duration.millis)
        // The total row comes last, after one row per code.
        assertEquals(app.getString(R.string.total), logs[2].description)

        // On the screen each row draws its code's icon as the codes give it ("{faw-…}"), the running one in its colour.
        dao.insertActivityLog("Loading", "{faw-truck}", today.plusHours(11), "30", null, null, "1001", 7)
        // The stored start time equals Loading's 11:00, the row expected in the
        // current_status_true colour.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("PREF_STARTTIME", today.plusHours(11).millis).commit()
        // Emptied before the screen is built, so it starts without any entries kept from earlier
        // reads.
        ActivityLogActivity.LOGS_BY_DATE.clear()
        val screen = Robolectric.buildActivity(ActivityLogActivity::class.java).setup().get()
        // The pager may hold several day pages; this is the one for today.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<ActivityLogActivity.LogFragment>().first { it.selectedDate == today }
        val rows = page.view as RecyclerView
        // Up to 250 rounds of 20 ms, about 5 s, until the four rows are bound: Driving, Rest,
        // Loading and the total.
        repeat(250) { if (rows.childCount < 4) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        val running = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.activity_description).text == "Loading" }.findViewById<IconicsImageView>(R.id.icon).icon!!
        assertNotNull(running.icon)
        assertEquals(app.getColor(R.color.current_status_true), running.colorList!!.defaultColor)
        // The screen shows its title in the action bar, and the day of the page on view in the pager's title strip.
        assertEquals(app.getString(R.string.activity_log_title), screen.supportActionBar!!.title)
        val pager = screen.binding.viewPager
        // A PagerTitleStrip holds the previous, current and next titles in that order, so child 1
        // is the title of the page on view.
        val dayShown = { ((pager.getChildAt(0) as PagerTitleStrip).getChildAt(1) as TextView).text.toString() }
        assertEquals(DateTimeFormat.forPattern("EEE dd-MM").print(today), dayShown())
        // Moving one page back without animation switches the page at once, so the strip shows the
        // previous day straight away.
        pager.setCurrentItem(pager.currentItem - 1, false)
        assertEquals(DateTimeFormat.forPattern("EEE dd-MM").print(today.minusDays(1)), dayShown())
    }

    @Test
    fun activityLogOpenedAgainTheSameDayShowsTheNewActivities() {
        loggedIn()
        // Another driver than the other log test's, whose logs stay in the store.
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1002")
        ActivityLogActivity.LOGS_BY_DATE.clear()
        val dao = ActivityLogDao.getInstance(app)
        val today = DateTime().withTimeAtStartOfDay()
        dao.insertActivityLog("Driving", "gmd-local-shipping", today.plusHours(8), "10", null, null, "1002", 7)
        // Polls today's page for up to about 5 s until a row with that description appears, then
        // reports whether it did.
        val shows = { screen: ActivityLogActivity, description: String ->
            val rows = screen.supportFragmentManager.fragments.filterIsInstance<ActivityLogActivity.LogFragment>().first { it.selectedDate == today }.view as RecyclerView
            val listed = { (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.activity_description)?.text?.toString() == description } }
            repeat(250) { if (!listed()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            listed()
        }
        val first = Robolectric.buildActivity(ActivityLogActivity::class.java).setup()
        assertTrue(shows(first.get(), "Driving"))
        // The first screen is fully destroyed before the new row is inserted, so the second screen
        // is a fresh one.
        first.pause().stop().destroy()

        // A code started after the log was closed is on the day's page when the log opens again.
        dao.insertActivityLog("Fuelling", "gmd-hotel", today.plusHours(9), "40", null, null, "1002", 7)
        // A second screen built after the insert must show the new code, not only the rows from
        // the first opening.
        assertTrue(shows(Robolectric.buildActivity(ActivityLogActivity::class.java).setup().get(), "Fuelling"))
    }
}
