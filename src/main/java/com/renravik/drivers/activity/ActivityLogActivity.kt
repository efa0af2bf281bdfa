/*
 * Builds a ViewPager of day pages in code and keeps one shared cache, LOGS_BY_DATE, of the logs
 * read for each day. A LogFragment fills its day's entry on resume if it is missing, then calls
 * load. The update broadcast makes loadPage read the current page's day again and reload the
 * fragment showing it. readLogs is the only database query, and dayOf maps a page position to the
 * start of its day.
 */
package com.renravik.drivers.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager
import com.renravik.drivers.dao.ActivityLogDao
import com.renravik.drivers.model.ActivityLog
import com.renravik.drivers.util.PreferencesUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

/**
 * The activity log (the dashboard's history icon, the activity codes screen): one page a day for
 * the last [DAYS] days, today last; each page lists the driver's activity codes of that day with
 * start, duration and a total, the running one counting on. A new activity reloads the page shown.
 */
class ActivityLogActivity : AppCompatActivity() {

    /** The views of the screen: the pager of days. */
    class Binding(@JvmField val viewPager: ViewPager)

    lateinit var binding: Binding

    /**
     * Registered in onCreate after binding is set, because onReceive reads the pager through it.
     * It is unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY") {
                loadPage(binding.viewPager.currentItem)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cache is static and outlives the activity, so it is emptied here to drop days read
        // during an earlier visit, which may be out of date.
        LOGS_BY_DATE.clear()
        val pager = ViewPager(this)
        // FragmentStatePagerAdapter adds its fragments to the container by id, so the pager needs
        // one.
        pager.id = R.id.activity_log_pager
        // The day of the page on view (getPageTitle), above the list: a decor view of the pager.
        pager.addView(PagerTitleStrip(this), ViewPager.LayoutParams().apply { height = ViewGroup.LayoutParams.WRAP_CONTENT; gravity = Gravity.TOP })
        binding = Binding(pager)
        setContentView(pager)
        setTitle(R.string.activity_log_title)
        // With this behaviour only the page on view is resumed, so only that page reads and loads
        // its logs in onResume.
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = DAYS
            override fun getItem(position: Int): Fragment = LogFragment.newInstance(dayOf(position))
            override fun getPageTitle(position: Int): CharSequence = DateTimeFormat.forPattern("EEE dd-MM").print(dayOf(position))
        }
        // Opens on the last page, which dayOf maps to today.
        pager.currentItem = DAYS - 1
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    /** Reads the logs of the page's day again and shows them on its page, if it is made. */
    fun loadPage(position: Int) {
        val day = dayOf(position)
        // Overwrites the cached list even if one exists, whereas onResume only reads a day that is
        // missing.
        LOGS_BY_DATE[day] = readLogs(this, day)
        for (fragment in supportFragmentManager.fragments) {
            // Fragments of other days, and pages not yet created, are left alone. The fresh cache
            // entry then waits for their next onResume.
            if (fragment is LogFragment && fragment.selectedDate == day) fragment.load()
        }
    }

    /** One day's log. */
    class LogFragment : Fragment() {
        @JvmField val logs = ArrayList<ActivityLog>()
        @JvmField var adapter: ActivityLogAdapter? = null
        @JvmField var selectedDate: DateTime = DateTime().withTimeAtStartOfDay()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The day always comes from the arguments set by newInstance. The field's default of
            // today only holds until the view is made.
            selectedDate = DateTime(requireArguments().getLong(ARG_DAY)).withTimeAtStartOfDay()
            val list = RecyclerView(requireContext())
            list.layoutManager = LinearLayoutManager(requireContext())
            val logAdapter = ActivityLogAdapter(this, requireContext(), logs)
            adapter = logAdapter
            list.adapter = logAdapter
            return list
        }

        override fun onResume() {
            super.onResume()
            if (!LOGS_BY_DATE.containsKey(selectedDate)) {
                LOGS_BY_DATE[selectedDate] = readLogs(requireContext(), selectedDate)
            }
            load()
        }

        /** Shows the day's logs (LoadLogsTask reads them from LOGS_BY_DATE). */
        fun load() {
            val task = LoadLogsTask()
            // The task holds the fragment weakly, so a page destroyed before the task ends can
            // still be collected.
            task.activityRef = WeakReference(this)
            task.date = selectedDate
            // The pool executor lets the loads of several pages run side by side instead of
            // queuing on AsyncTask's serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        companion object {
            const val ARG_DAY = "nl.filogic.drivers.EXTRA_DAY"

            fun newInstance(day: DateTime): LogFragment {
                val fragment = LogFragment()
                val arguments = Bundle()
                // Only the day's millis are stored, and onCreateView rounds them back to the start
                // of the day.
                arguments.putLong(ARG_DAY, day.millis)
                fragment.arguments = arguments
                return fragment
            }
        }
    }

    companion object {
        /** How many days the log goes back, today included. */
        const val DAYS = 7

        /** Durations as hours and minutes, e.g. 01:45. */
        @JvmField
        val DURATION_FORMATTER: PeriodFormatter = PeriodFormatterBuilder()
            .printZeroAlways().minimumPrintedDigits(2).appendHours()
            .appendSeparator(":").printZeroAlways().minimumPrintedDigits(2).appendMinutes()
            .toFormatter()

        /** The logs of each day read so far, by the day's start. */
        @JvmField
        val LOGS_BY_DATE: MutableMap<DateTime, List<ActivityLog>> = ConcurrentHashMap()

        /**
         * Counts back from today. With DAYS = 7, position 6 gives today at 00:00 and position 0
         * gives the day six days earlier.
         */
        private fun dayOf(position: Int): DateTime =
            DateTime().withTimeAtStartOfDay().minusDays(DAYS - 1 - position)

        /** The driver's activity codes that started on the day, oldest first, with a total. */
        @JvmStatic
        fun readLogs(context: Context, day: DateTime): List<ActivityLog> {
            // The window runs from the day's start up to the next day's start, both printed with
            // DATE_FORMAT. The start column must therefore be stored in that same format for the
            // comparison to hold.
            val format = ActivityLogDao.DATE_FORMAT
            val cursor = ActivityLogDao.getInstance(context).database.query(
                "activity_log", null, "owner = ? AND start >= ? AND start < ?",
                arrayOf(
                    PreferencesUtil.getString(context, "PREF_DRIVER_NR") ?: "",
                    format.print(day), format.print(day.plusDays(1))
                ),
                null, null, "start ASC"
            )
            return ActivityLogDao.readActivityLogs(context, cursor, true)
        }
    }
}
