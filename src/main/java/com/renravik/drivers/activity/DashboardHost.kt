/*
 * Hosts the driver app's main screen: it wraps the layout in a navigation drawer built from the
 * configured dashboard buttons and turns a button code into a fragment, an activity, an external
 * app or a confirmation dialog. It also keeps status dialogs (GPS, airplane mode, Bluetooth,
 * permissions, sign-out) up to date by tag. onCreate must bind the views, call setContentView,
 * build the drawer and create the handler before the first button is selected, because fragment
 * swaps are posted to that handler 250 ms later. The selected button is the shared state: it sets
 * the title, is saved for recreation and decides what back does. Dialogs that cannot be shown are
 * parked in companion fields and retried in onResume.
 */
package com.renravik.drivers.activity

import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.os.SystemClock
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.view.Gravity
import androidx.core.view.GravityCompat
import androidx.viewbinding.ViewBindings
import app.bootstrap.LnvJson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.renravik.drivers.questions.DynamicQuestionAnswerBuilder
import com.renravik.drivers.questions.DynamicQuestionOptionBuilder
import org.joda.time.DateTime

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.agr.dashboard.AgrBelgiumDashboardFragment
import app.agr.dashboard.AgrDashboardFragment
import app.dialogs.MessageDialog
import app.dialogs.MessageDialogHost
import app.ui.ActivityCodesFragment
import app.ui.ChatFragment
import app.ui.ConnectToFlexboxFragment
import app.ui.DashboardFragment
import app.ui.DebugFragment
import app.ui.DefectsFragment
import app.ui.DrivingAssistantFragment
import com.renravik.drivers.fragment.ShiftOverviewFragment
import app.ui.StopsFragment
import app.ui.TachoDownloadFragment
import app.ui.TachoHoursFragment
import app.trips.stops.StopListFragment
import com.renravik.drivers.fragment.VehicleInfoFragment
import app.talberia.util.TalbeRiaUtils
import app.data.ResultForwarder
import app.chat.AppDataManager
import app.ralbevan.CharterRalbeVanRepository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.colorRes
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.utils.padding
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.view.IconicsTextView
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.util.updateBadge
import com.mikepenz.materialdrawer.util.updateItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

import com.renravik.drivers.agr.service.AgrService
import com.renravik.drivers.ralbevan.service.AppCenterRalbeVanService
import com.renravik.drivers.ralbevan.service.CharterRalbeVanService
import com.renravik.drivers.ralbevan.service.D2TSimRalbeVanService
import com.renravik.drivers.ralbevan.service.ExpertViewRalbeVanService
import com.renravik.drivers.ralbevan.service.FleetControlRalbeVanService
import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.eventhub.EventHubQueueService
import com.renravik.drivers.eventhub.model.EventHubMessage
import app.feed.DataFeedType
import com.renravik.drivers.model.Code
import com.renravik.drivers.model.DashboardButton
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.Expenses
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.net.model.PostVersionBody
import com.renravik.drivers.questions.DynamicQuestionAnswer
import com.renravik.drivers.questions.QuestionnaireBuilder
import com.renravik.drivers.receiver.CallReceiver
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.server.ServerService
import com.renravik.drivers.service.BaseService
import com.renravik.drivers.service.CommandHandlerService
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.service.MessageProcessService
import com.renravik.drivers.service.OverlayMessageService
import com.renravik.drivers.service.OverlayMessageServiceKt
import com.renravik.drivers.service.WebFleetChatService
import com.renravik.drivers.tms.filogic.talberia.api.TalbeRiaRalbeVanService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.GlobalHelper
import com.renravik.drivers.util.LogoutTask
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.webfleet.WebfleetProvider
import com.renravik.drivers.work.CleanUpTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import nl.filogic.drivers.R

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Collections
import java.util.Currency
import java.util.HashSet
import java.util.Locale
import java.util.stream.Collectors

/**
 * Abstract base for the main screen that also receives the positive clicks of every dialog shown
 * through showDialog. Several members cast this to MainActivity, so the concrete subclass must be
 * MainActivity.
 */
abstract class DashboardHost : ScopedActivity(), MessageDialogHost {
    /**
     * Compact account header built by setupDrawer; onSharedPreferenceChanged pushes driver name
     * changes into it with !!, so it must exist before PREF_DRIVER_NAME changes.
     */
    @JvmField
    var accountHeader: AccountHeaderView? = null

    /**
     * Single profile of the header, created only while still null, so a second setupDrawer run in
     * the same instance reuses it. Its name is the driver name, or the driver number label
     * followed by the number when the name is empty.
     */
    @JvmField
    var profileItem: ProfileDrawerItem? = null

    /**
     * Button whose screen is showing. It is set only when showFragmentForButton reports a fragment
     * swap, restored from the "selection" entry after recreation, and read with !! by onResume,
     * onBackPressed and refreshTripUpdateCount, so it must be non-null once onCreate has run.
     */
    @JvmField
    var selectedButton: DashboardButton? = null

    /**
     * Buttons searched by findButtonByCode, in drawer order; filled by setupDrawer and, with the
     * debug screen enabled, extended by a code -1 entry and the code 14 debug button.
     */
    @JvmField
    var dashboardButtons: MutableList<DashboardButton>? = null

    /**
     * Main-thread handler that runs fragment replacements 250 ms after a selection; onCreate
     * creates it after setupDrawer and before the first selectDashboardButton, which dereferences
     * it.
     */
    @JvmField
    var handler: Handler? = null

    /**
     * Carries API results back to deliverResult, since onCreate makes this activity its listener;
     * it is also handed to ProfileIconTask.
     */
    @JvmField
    var resultForwarder: ResultForwarder? = null

    /**
     * Drawer item of button code 3, kept after setupDrawer; it stays null when the button list has
     * no code 3.
     */
    @JvmField
    var messagingItem: PrimaryDrawerItem? = null

    /**
     * Drawer item of button code 5, kept after setupDrawer; it stays null without that button.
     */
    @JvmField
    var phoneItem: PrimaryDrawerItem? = null

    /**
     * Drawer item of button code 2 whose badge shows PREF_TRIP_UPDATE_COUNT;
     * refreshTripUpdateCount returns early while it is null.
     */
    @JvmField
    var tripsItem: PrimaryDrawerItem? = null

    /**
     * Slider holding the drawer items; selections go through it by identifier, and every button
     * item's identifier equals its button code.
     */
    @JvmField
    var drawer: MaterialDrawerSliderView? = null

    /**
     * DrawerLayout that setupDrawer inserts around the content; onBackPressed closes its start
     * drawer.
     */
    @JvmField
    var drawerLayout: DrawerLayout? = null

    /**
     * Progress dialog slot; the companion's dismissProgressDialog closes such a dialog only while
     * it is showing.
     */
    @JvmField
    var progressDialog: ProgressDialog? = null

    /**
     * Views looked up in onCreate; set before setContentView and before setupDrawer, which reads
     * its toolbar for the drawer toggle.
     */
    @JvmField
    var binding: ActivityMainBinding? = null

    /**
     * Receiver for the app-internal actions registered with LocalBroadcastManager in onCreate and
     * unregistered in onDestroy. The cast runs when the instance is constructed, so a subclass
     * that is not MainActivity fails right away.
     */
    @JvmField
    val localReceiver = MainActivityReceiver(this as MainActivity, 0)

    /**
     * Receiver for the phone state and airplane mode system broadcasts, registered with the
     * platform in onCreate and unregistered in onDestroy.
     */
    @JvmField
    val systemReceiver = MainActivityReceiver(this as MainActivity, 1)

    /** Asks for write-storage permission (below API 29) before a screen of the drawer opens. */
    @JvmField
    val storagePermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.all { it }) {
                // A grant of every requested permission reopens whatever selectedButton holds at
                // that moment; any denial leaves the current screen as it is. Registering in a
                // field initializer keeps the registration before the activity starts, which the
                // activity result API requires.
                selectedButton?.let { showFragmentForButton(it) }
            }
        }

    /**
     * Shows the dialog under the tag and clears any parked one. show commits a fragment
     * transaction, which throws IllegalStateException once the state has been saved, for example
     * when a broadcast triggers a dialog while the screen is in the background; the dialog and tag
     * are then parked in the companion fields, and onResume calls this method again.
     */
    fun commitDialog(dialog: MessageDialog, tag: String?) {
        try {
            dialog.show(supportFragmentManager, tag)
            pendingDialog = null
            pendingDialogTag = null
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("IllegalStateException", e.message!!)

            // keep the dialog so it can be shown again in onResume
            pendingDialog = dialog
            pendingDialogTag = tag
        }
    }

    /**
     * Shows the airplane-mode dialog while the global airplane_mode_on setting is nonzero, and
     * removes it otherwise. onResume calls this on every return; the dialog's positive button
     * opens the airplane-mode settings through onDialogPositiveClick.
     */
    fun inflater() {
        if (Settings.Global.getInt(
                contentResolver,
                "airplane_mode_on",
                0
            ) != 0
        ) {
            // Dismissing by tag first replaces an already shown dialog of the same kind, so
            // repeated calls leave one dialog instead of a stack.
            dismissDialog("airplane_dialog")
            showDialog(
                "airplane_dialog",
                getString(R.string.dialog_main_airplane_mode_title),
                getString(R.string.dialog_main_airplane_mode_message),
                getString(R.string.settings),
                null
            )
        } else {
            dismissDialog("airplane_dialog")
        }
    }

    /**
     * Decides whether the GPS dialog must show. A disabled GPS provider always shows it.
     * Otherwise, below API 28 the secure LOCATION_MODE is compared per model, and from API 29 the
     * background location permission decides; on API 28 only the provider check applies.
     */
    fun info() {
        // Without a location service the check ends and no dialog changes.
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog()
        } else {
            val sdk = Build.VERSION.SDK_INT
            if (sdk < 28) {
                try {
                    val mode = Settings.Secure.getInt(
                        contentResolver,
                        Settings.Secure.LOCATION_MODE
                    )
                    val model = Build.MODEL
                    // This model on API 23 skips the mode check entirely, so any GPS dialog
                    // already shown stays in place.
                    if (model == "TomTom Bridge" && sdk == 23) {
                        return
                    }
                    // For this model sensors-only and high accuracy are both accepted, while off
                    // and battery saving show the dialog. Example: LOCATION_MODE_SENSORS_ONLY
                    // passes here but would show the dialog on any other model below API 28.
                    if (model == "SM-T285") {
                        if (mode < Settings.Secure.LOCATION_MODE_SENSORS_ONLY || mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                            showGpsDialog()
                        }
                        return
                    }
                    // All other models need high accuracy; any lower mode shows the dialog, and
                    // high accuracy removes it.
                    if (mode < Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                        showGpsDialog()
                    } else {
                        dismissDialog("gps_dialog")
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    // A missing setting is only reported; the dialog state stays unchanged.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }

            // From API 29 a denied background location permission shows the dialog, and
            // showGpsDialog picks the text that asks for background access on these versions.
            if (Build.VERSION.SDK_INT >= 29) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        "android.permission.ACCESS_BACKGROUND_LOCATION"
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    showGpsDialog()
                } else {
                    dismissDialog("gps_dialog")
                }
            }
        }
    }

    /**
     * Starts LocationService once fine location is granted; otherwise it either shows the
     * rationale dialog, whose positive button asks again, or asks directly. Request code 100 is
     * the one onRequestPermissionsResult checks.
     */
    fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                showDialog(
                    "location_permission_dialog",
                    getString(R.string.permission_required_title),
                    getString(R.string.permission_required_message),
                    getString(R.string.ok),
                    null
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                    100
                )
            }
        } else {
            startService(Intent(this, LocationService::class.java))
        }
    }

    /**
     * Shows a non-cancelable message dialog identified by id, or hands it to OverlayMessageService
     * when overlay is set; nothing happens while the activity is finishing. The id is also the
     * fragment tag, so dismissDialog(id) and the id switch in onDialogPositiveClick both match on
     * it, and extras come back there with the click.
     */
    fun showDialogWithExtras(
        extras: Bundle?,
        message: CharSequence?,
        id: String?,
        title: String?,
        positive: String?,
        negative: String?,
        overlay: Boolean
    ) {
        if (!isFinishing) {
            if (overlay) {
                // The overlay path requires a non-null message, since message!! throws otherwise.
                OverlayMessageService.startDialog(applicationContext, id, title, message!!.toString(), positive, negative, extras)
            } else {
                val dialog = MessageDialog()
                val arguments = Bundle()
                arguments.putString("id", id)
                arguments.putString("title", title)
                arguments.putCharSequence("message", message)
                arguments.putString("positive", positive)
                arguments.putString("negative", negative)
                arguments.putBoolean("largeText", false)
                arguments.putBundle("extras", extras)
                dialog.setArguments(arguments)
                // The fragment flag blocks back and outside taps; the next two lines touch the
                // inner Dialog only if one already exists at this point.
                dialog.isCancelable = false
                val currentDialog: Dialog? = dialog.dialog
                currentDialog?.setCancelable(false)
                commitDialog(dialog, id)
            }
        }
    }

    /**
     * Shortcut for an in-activity dialog without extras; the status dialogs of this class all go
     * through it.
     */
    fun showDialog(id: String?, title: String?, message: CharSequence?, positive: String?, negative: String?) {
        showDialogWithExtras(null, message, id, title, positive, negative, false)
    }

    /**
     * Linear search that returns the first button with the code, or null. It dereferences
     * dashboardButtons, so it may run only after setupDrawer.
     */
    fun findButtonByCode(code: Int): DashboardButton? {
        for (button in dashboardButtons!!) {
            if (button.code == code) {
                return button
            }
        }
        return null
    }

    /**
     * Removes the dialog fragment with this tag if one is attached; an unknown tag does nothing.
     * dismissAllowingStateLoss lets this run after the state is saved, and other state errors are
     * only recorded.
     */
    fun dismissDialog(tag: String?) {
        try {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null) {
                (fragment as DialogFragment).dismissAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("IllegalStateException", e.message!!)
        }
    }

    /**
     * Logs the request on the application scope's IO dispatcher and shows the sign-out
     * confirmation with the given message; confirming runs LogoutTask through the "logout_dialog"
     * case of onDialogPositiveClick.
     */
    fun confirmSignOut(messageRes: Int) {
        val application = applicationContext as D2TBaseApplication
        application.applicationScope.launch(Dispatchers.IO) {
            AppLogger.info("BASEMAINACTIVITY", "sign out requested")
        }
        dismissDialog("logout_dialog")
        showDialog(
            "logout_dialog",
            getString(R.string.sign_out),
            getString(messageRes),
            getString(R.string.sign_out),
            getString(R.string.logout_cancel_butt_title)
        )
    }

    // handles the positive button of the dialogs shown by this activity
    override fun onDialogPositiveClick(extras: Bundle?, id: String) {
        // Dispatches on the dialog id, which is the tag given to showDialog; ids without a case,
        // such as the welcome or sign-out-less dialogs, simply close.
        when (id) {
            "gps_dialog" -> startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
            "imei_dialog", "root_dialog" -> LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent("nl.filogic.drivers.ACTION_CLOSE_ALL")
            )

            "bluetooth_dialog" -> startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
            "location_permission_dialog" -> ActivityCompat.requestPermissions(
                this,
                arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                100
            )

            "battery_dialog" -> {
                // Confirming clears FIRST_TIME, so onCreate does not show the battery dialog
                // again.
                val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
                editor.putBoolean("nl.filogic.drivers.FIRST_TIME", false)
                editor.apply()
            }

            "drives_dialog" -> {
                // Requires extras. The notification flag cancels notification 10000, the same one
                // ACTION_OPEN_MANIFEST clears, and a non-empty drive_id is queued to the server as
                // command 9; an empty one sends nothing.
                if (extras!!.getBoolean("notification", false)) {
                    (getSystemService("notification") as NotificationManager).cancel(10000)
                }
                if (extras.getString("drive_id", "") != "") {
                    ServerQueueService.sendCommand(this, 9, extras.getString("drive_id", ""))
                }
            }

            "airplane_dialog" -> try {
                // Tries the airplane-mode settings first and falls back to the wireless settings
                // when no activity handles that action; if neither exists the failures are only
                // recorded.
                val intent = Intent("android.settings.AIRPLANE_MODE_SETTINGS")
                intent.flags = 268435456
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                try {
                    val intent = Intent("android.settings.WIRELESS_SETTINGS")
                    intent.flags = 268435456
                    startActivity(intent)
                } catch (e2: ActivityNotFoundException) {
                    FirebaseCrashlytics.getInstance().recordException(e2)
                }
            }

            "logout_dialog" -> {
                // A plain sign-out runs LogoutTask with an empty argument bundle, unlike the
                // switch-vehicle case below.
                val arguments = Bundle()
                LogoutTask(this as MainActivity, arguments)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

            "hardware_keyboard_dialog" -> {
                (getSystemService("input_method") as InputMethodManager).showInputMethodPicker()
                // The toast tells the driver what to do in the input method picker just opened.
                Toast.makeText(this, R.string.agr_software_show_input_method_message, 1).show()
            }

            "switch_vehicle_dialog" -> {
                // Records the switch-vehicle activity code with the current time first, then runs
                // LogoutTask with CONTINUE_SHIFT set to true.
                D2TBaseApplication.sendActivity(
                    applicationContext,
                    Code.activitySwitchVehicle(applicationContext), "", DateTime()
                )
                val arguments = Bundle()
                arguments.putBoolean("nl.filogic.drivers.CONTINUE_SHIFT", true)
                LogoutTask(this as MainActivity, arguments)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

            else -> {
            }
        }
    }

    /**
     * Opens the screen of a configured button by code; unknown codes are only logged. Unlike
     * selectDashboardButton it changes neither selectedButton nor the drawer selection.
     */
    fun openButtonByCode(code: Int) {
        val button = findButtonByCode(code)
        if (button != null) {
            showFragmentForButton(button)
        } else {
            AppLogger.warn(
                "BASEMAINACTIVITY",
                String.format(Locale.getDefault(), "failed to replace fragment, code %d is unknown", code)
            )
        }
    }

    /**
     * Swaps the single content container without animation. commitAllowingStateLoss lets a delayed
     * post still commit after onSaveInstanceState; any exception is recorded and the previous
     * screen stays.
     */
    fun replaceFragment(fragment: Fragment) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_fragment, fragment, null)
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            AppLogger.error("BASEMAINACTIVITY", "replaceFragment exception: " + e.message)
        }
    }

    /**
     * Carries out a button by its code and returns true only when a fragment was chosen. Codes
     * that open an activity, an external app or a dialog, and unknown codes, return false, so
     * callers keep the previous selection. A chosen fragment sets the title at once and is swapped
     * in 250 ms later through handler.
     */
    fun showFragmentForButton(button: DashboardButton): Boolean {
        // Every selection makes sure the connectivity and location services run; InternetService
        // is started each time, LocationService only when it is not already running.
        startService(Intent(this, InternetService::class.java))
        if (!GlobalHelper.isServiceRunning(applicationContext, LocationService::class.java)) {
            startService(Intent(this, LocationService::class.java))
        }
        // Below API 29 write storage must be granted before any screen opens. Without it the
        // request is launched and false returned, and the launcher callback reopens selectedButton
        // once everything is granted.
        if (Build.VERSION.SDK_INT < 29) {
            val storageGranted =
                ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
            if (!storageGranted) {
                storagePermissionLauncher.launch(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            }
            if (!storageGranted) {
                return false
            }
        }
        var fragment: Fragment? = null
        when (button.code) {
            0 -> fragment = DashboardFragment()
            1 -> fragment = ActivityCodesFragment()
            2 -> {
                // The trips list gets driver number and client id from preferences; showStopDetail
                // builds the same arguments plus a target stop.
                val trips = StopListFragment()
                val arguments = Bundle()
                arguments.putString(
                    "nl.filogic.drivers.EXTRA_DRIVER_NUMBER",
                    PreferencesUtil.getString(this, "PREF_DRIVER_NR")
                )
                arguments.putInt("nl.filogic.drivers.EXTRA_CLIENT_ID", AppPreferences.getClientId(this))
                trips.setArguments(arguments)
                fragment = trips
            }

            3 -> {
                // With the Webfleet provider but no Webfleet connection an explanation shows
                // instead of the chat, and nothing is swapped.
                if (D2TBaseApplication.getTelematicsProvider(this) is WebfleetProvider &&
                    WebfleetProvider.shared.getConnection(this) == null
                ) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.dashboard_webfleet_disabled_title)
                    builder.setMessage(R.string.dashboard_webfleet_disabled_message)
                    builder.setPositiveButton(R.string.ok, null)
                    builder.show()
                } else {
                    fragment = ChatFragment()
                }
            }

            4 -> {
                // An empty geo URI lets whichever map app handles it open; the content stays as it
                // is.
                val uri = Uri.parse("geo:")
                startActivity(Intent("android.intent.action.VIEW", uri))
            }

            5 -> try {
                // Opens the dialer with no number; a device without a dialer only logs.
                val intent = Intent()
                intent.action = "android.intent.action.DIAL"
                intent.data = null
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                AppLogger.info("ACTION_DAIL", "Dailer is not installed")
                Log.e("ActivityNotFound", "" + e.message)
            }

            6 -> fragment = DefectsFragment()
            7 -> startActivity(Intent(this, DocumentsActivity::class.java))
            8 -> fragment = DrivingAssistantFragment()
            9 -> fragment = StopsFragment()
            10 -> fragment = TachoHoursFragment()
            11 -> fragment = TachoDownloadFragment()
            12 -> startActivity(Intent(this, PrefUserActivity::class.java))
            // Sign-out is a confirmation rather than a screen, so the current selection stays.
            13 -> confirmSignOut(R.string.dialog_main_sign_out_message)
            14 -> fragment = DebugFragment()
            // External apps open through openPackage, which shows the given toast when the app is
            // not installed.
            15 -> openPackage(
                this,
                "com.whatsapp",
                getString(R.string.toast_errors_whatsapp_not_installed)
            )

            16 -> openPackage(
                this,
                "com.microsoft.office.outlook",
                getString(R.string.toast_errors_outlook_not_installed)
            )

            18 -> fragment = ConnectToFlexboxFragment()
            21 -> {
                // expenses questionnaire: amount, description, date, time and photos
                val entity = Entity.createEntity(0L, "expenses", "questionnaire")
                val entities = arrayOf(entity)
                // One entity of type expenses/questionnaire carries all five questions; the
                // answers come back in onActivityResult under request code 7101, read by the keys
                // set here.
                val questionnaire = QuestionnaireBuilder(entities, 0)

                val amountQuestion = questionnaire.newQuestion()
                amountQuestion.key = "amount"
                amountQuestion.label = getString(R.string.questionnaire_expenses_amount_label)
                amountQuestion.type = "decimal"
                val amountAnswer = DynamicQuestionAnswerBuilder(null, 3)
                val amountOptions = DynamicQuestionOptionBuilder()
                amountOptions.minValue = 0.0f
                // The amount is bounded to 0 through 999999 and set to two decimals, so
                // onActivityResult can parse the answer as a decimal number.
                amountOptions.maxValue = 999999.0f
                amountOptions.decimalsRequired = 2
                amountOptions.decimals = 2
                amountAnswer.options = amountOptions.build()
                val amount: DynamicQuestionAnswer = amountAnswer.build()
                amountQuestion.answers.add(amount)
                questionnaire.addQuestion(amountQuestion.build())

                val descriptionQuestion = questionnaire.newQuestion()
                descriptionQuestion.key = "description"
                descriptionQuestion.label = getString(R.string.questionnaire_expenses_description_label)
                val descriptionAnswer = DynamicQuestionAnswerBuilder(null, 3)
                val descriptionOptions = DynamicQuestionOptionBuilder()
                // The form allows an empty description, but onActivityResult drops the whole
                // expense unless amount, description, date and time are all filled.
                descriptionOptions.minLength = 0
                descriptionOptions.maxLength = 512
                descriptionAnswer.options = descriptionOptions.build()
                val description: DynamicQuestionAnswer = descriptionAnswer.build()
                descriptionQuestion.answers.add(description)
                descriptionQuestion.type = "text_area"
                questionnaire.addQuestion(descriptionQuestion.build())

                val dateQuestion = questionnaire.newQuestion()
                dateQuestion.key = "date"
                dateQuestion.label = getString(R.string.questionnaire_expenses_date_label)
                val dateAnswer = DynamicQuestionAnswerBuilder(null, 3)
                dateAnswer.options = DynamicQuestionOptionBuilder().build()
                val date: DynamicQuestionAnswer = dateAnswer.build()
                dateQuestion.answers.add(date)
                dateQuestion.type = "date_picker"
                questionnaire.addQuestion(dateQuestion.build())

                val timeQuestion = questionnaire.newQuestion()
                timeQuestion.key = "time"
                timeQuestion.label = getString(R.string.questionnaire_expenses_time_label)
                val timeAnswer = DynamicQuestionAnswerBuilder(null, 3)
                timeAnswer.options = DynamicQuestionOptionBuilder().build()
                val time: DynamicQuestionAnswer = timeAnswer.build()
                timeQuestion.answers.add(time)
                timeQuestion.type = "time_picker"
                questionnaire.addQuestion(timeQuestion.build())

                val photosQuestion = questionnaire.newQuestion()
                photosQuestion.key = "photos"
                photosQuestion.label = getString(R.string.questionnaire_expenses_photos_label)
                photosQuestion.type = "photo"
                val photosAnswer = DynamicQuestionAnswerBuilder(null, 3)
                val photosOptions = DynamicQuestionOptionBuilder()
                // Photos are optional, from 0 to 10; they are the only answer onActivityResult
                // accepts as empty.
                photosOptions.minPictures = 0
                photosOptions.maxPictures = 10
                photosAnswer.options = photosOptions.build()
                val photos: DynamicQuestionAnswer = photosAnswer.build()
                photosQuestion.answers.add(photos)
                photosQuestion.required = false
                questionnaire.addQuestion(photosQuestion.build())

                // Request code 7101 ties this launch to the expenses branch of onActivityResult.
                startActivityForResult(questionnaire.build().toIntent(this), 7101)
            }

            22 -> fragment = ShiftOverviewFragment()
            23 -> {
                // The flag is written before the dialog shows, so it holds whether or not the
                // driver confirms.
                PreferencesUtil.putBoolean(this, "PREF_CONTINUE_SHIFT_WITHOUT_APP_STATE_SYNC", true)
                val application = applicationContext as D2TBaseApplication
                application.applicationScope.launch(Dispatchers.IO) {
                    AppLogger.info("BASEMAINACTIVITY", "switch vehicle requested")
                }
                dismissDialog("switch_vehicle_dialog")
                showDialog(
                    "switch_vehicle_dialog",
                    getString(R.string.switch_vehicle),
                    getString(R.string.dialog_switch_vehicle_message),
                    getString(R.string.switch_vehicle),
                    getString(R.string.cancel)
                )
            }

            24 -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.dialog_bumper_confirmation_title)
                builder.setMessage(R.string.dialog_bumper_confirmation_message)
                // Only a confirmed request fetches the bumper link; its result goes to
                // ApiResponseCallback with 1, while the AGR number fetch in onCreate uses 0.
                builder.setPositiveButton(R.string.yes) { _, _ ->
                    ApiService.getCloudServiceApi().getBumperLink().enqueue(ApiResponseCallback(this, 1))
                }
                builder.setNegativeButton(R.string.no, null)
                builder.create().show()
            }

            // In the EVDM configuration the external app opens; otherwise the AGR dashboard opens
            // only on Qualcomm devices, and other devices get a toast.
            25 -> if (D2TBaseApplication.appConfig.isAgrEvdm()) {
                openPackage(
                    this,
                    "rovecom.loonwerk.evdm",
                    getString(R.string.toast_errors_rovecom_evdm_not_installed)
                )
            } else if (GlobalHelper.isQualcommDevice()) {
                fragment = AgrDashboardFragment()
            } else {
                Toast.makeText(applicationContext, R.string.toast_agr_device_only, 1).show()
            }

            26 -> fragment = AgrBelgiumDashboardFragment()
            27 -> fragment = VehicleInfoFragment()
            31 -> {
                val context = applicationContext
                // The trip number is read once, before the dialog, so the message and the cleared
                // owner data refer to the same trip.
                val tripNumber = AppPreferences.getActiveTripNumber(this)
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.dialog_charter_cancel_trip_title)
                builder.setMessage(getString(R.string.dialog_charter_cancel_trip_message, tripNumber))
                builder.setPositiveButton(R.string.yes) { _, _ ->
                    // The finish request is queued before the trip's data is cleared, so it is
                    // built while the stored data still exists; then back to the login screen.
                    CharterRalbeVanRepository.getInstance(context).finishTrip(context, DateTime.now(DateTimeZone.UTC))
                    AppDataManager.clearOwnerData(context, tripNumber)
                    AppDataManager.clearPreferences(context)
                    startActivity(Intent(context, FilogicLoginActivity::class.java))
                    finish()
                }
                builder.setNegativeButton(R.string.no, null)
                builder.create().show()
            }

            34 -> startActivity(Intent(this, TeltaLinDebugActivity::class.java))
            35 -> openPackage(
                this,
                "be.frontforce.cdni",
                getString(R.string.toast_errors_cdni_not_installed)
            )

            36 -> openPackage(
                this,
                "net.soti.surf",
                getString(R.string.toast_errors_soti_surf_not_installed)
            )

            else -> {
            }
        }
        // Every case that chose no fragment ends here with false.
        if (fragment == null) {
            return false
        }
        // The title changes now, while the content follows 250 ms later.
        title = button.getLabel(this)
        handler!!.postDelayed({ replaceFragment(fragment) }, 250L)
        return true
    }

    /**
     * Opens the button and records it as selected only when a fragment was swapped, then
     * highlights its drawer item in every case. Passing false to setSelection keeps the drawer
     * click listener from firing, which would call this method again. Example: code 4 starts the
     * map app, leaves selectedButton unchanged, yet marks item 4 in the drawer.
     */
    fun selectDashboardButton(button: DashboardButton, withAnimation: Boolean) {
        if (showFragmentForButton(button)) {
            selectedButton = button
        }
        drawer!!.setSelection(button.code.toLong(), false)
    }

    /**
     * Builds the drawer from GlobalHelper's button list and wraps the existing content in a
     * DrawerLayout. Each item's identifier is its button code, which is how clicks map back to
     * buttons. It needs binding and setContentView first; recreate is the way to rebuild it, as
     * redrawMenu and the debug-screen preference do.
     */
    fun setupDrawer() {
        val buttons = GlobalHelper.buildDashboardButtons(this, true).stream()
            .filter { true }.collect(Collectors.toList())
        dashboardButtons = buttons
        val items = ArrayList<IDrawerItem<*>>()
        for (button in buttons) {
            val icon = IconicsDrawable(this, GlobalHelper.normalizeIconName(button.getIcon(this)))
            icon.colorRes = R.color.white
            when (button.code) {
                2 -> {
                    val item = PrimaryDrawerItem()
                    item.identifier = button.code.toLong()
                    item.name = StringHolder(button.getLabel(this))
                    item.icon = ImageHolder(icon)
                    tripsItem = item
                    // The trips badge starts from the stored update count; a count of zero or less
                    // shows no badge.
                    val updateCount = PreferencesUtil.getInt(0, this, "PREF_TRIP_UPDATE_COUNT")
                    if (updateCount > 0) {
                        item.badgeStyle = BadgeStyle(
                            ContextCompat.getColor(this, R.color.red),
                            ContextCompat.getColor(this, R.color.red)
                        )
                        item.badge = StringHolder(updateCount.toString())
                    }
                    items.add(item)
                }

                3 -> {
                    val item = PrimaryDrawerItem()
                    item.identifier = button.code.toLong()
                    item.name = StringHolder(button.getLabel(this))
                    item.icon = ImageHolder(icon)
                    messagingItem = item
                    items.add(item)
                    // Messaging and phone badges come from DrawerBadgeTask on the thread pool;
                    // onResume reruns it with 0, the value used here for the phone item.
                    DrawerBadgeTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }

                5 -> {
                    val item = PrimaryDrawerItem()
                    item.identifier = button.code.toLong()
                    item.name = StringHolder(button.getLabel(this))
                    item.icon = ImageHolder(icon)
                    phoneItem = item
                    items.add(item)
                    DrawerBadgeTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }

                else -> {
                    val item = PrimaryDrawerItem()
                    item.identifier = button.code.toLong()
                    item.name = StringHolder(button.getLabel(this))
                    item.icon = ImageHolder(icon)
                    items.add(item)
                }
            }
        }
        // With the debug screen on, a divider and an item with identifier 14 are appended, and the
        // matching entries go into dashboardButtons, so a click on identifier 14 finds button 14
        // and opens DebugFragment.
        if (AppPreferences.isDebugScreenEnabled(this)) {
            items.add(DividerDrawerItem())
            dashboardButtons!!.add(DashboardButton(-1, "-", "-"))
            val debugIcon = IconicsDrawable(this, getString(R.string.menu_icon_debug))
            debugIcon.colorRes = R.color.white
            debugIcon.sizeDp = 24
            debugIcon.padding =
                IconicsSize.px(TypedValue.applyDimension(1, 1f, resources.displayMetrics).toInt())
            val debugItem = PrimaryDrawerItem()
            debugItem.identifier = 14L
            debugItem.name = StringHolder(getString(R.string.menu_debug))
            debugItem.icon = ImageHolder(debugIcon)
            items.add(debugItem)
            dashboardButtons!!.add(
                DashboardButton(14, getString(R.string.menu_icon_debug), getString(R.string.menu_debug))
            )
        }
        val itemArray = items.toTypedArray()
        val attributes = theme.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
        // The header background is the resource named by the theme's colorPrimary attribute.
        val headerDrawable = ContextCompat.getDrawable(this, attributes.getResourceId(0, 0))
        if (profileItem == null) {
            val profile = ProfileDrawerItem()
            val driverName = PreferencesUtil.getString(this, "PREF_DRIVER_NAME")
            // Example: with an empty driver name and driver number 42, the profile shows the
            // driver number label, a colon and 42.
            val profileName = if (driverName.isNullOrEmpty()) String.format(
                "%s: %s", getString(R.string.driver_number),
                PreferencesUtil.getString(this, "PREF_DRIVER_NR")
            ) else driverName
            profile.name = StringHolder(profileName)
            val clientName = PreferencesUtil.getString(this, "PREF_CLIENT_NAME")
            profile.description = StringHolder(clientName)
            profile.identifier = 100L
            profileItem = profile
            // The profile image is requested only while the profile has no icon; the task gets
            // resultForwarder, and deliverResult starts it again for a DOWNLOAD_BLOB result.
            if (profile.icon == null) {
                ProfileIconTask(this, resultForwarder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }

        // account header
        val header = AccountHeaderView(this, compact = true)
        // With one profile there is nothing to choose, so the selection list is off.
        header.selectionListEnabledForSingleProfile = false
        header.headerBackground = ImageHolder(headerDrawable)
        header.addProfiles(profileItem!!)
        accountHeader = header
        // The styled attributes are recycled only after the colorPrimary resource id has been read.
        attributes.recycle()

        // navigation drawer
        val slider = MaterialDrawerSliderView(this)
        slider.itemAdapter.add(*itemArray)
        // The drawer identifier equals the button code, so a tap opens the button with that code.
        slider.onDrawerItemClickListener = { _, item, _ ->
            val button = findButtonByCode(item.identifier.toInt())
            if (button != null) {
                // Taps pass true for animation and long presses false; both listeners return false
                // so the event is not marked as consumed and the drawer's own handling still runs.
                selectDashboardButton(button, true)
            } else {
                AppLogger.warn("BASEMAINACTIVITY", "no dashboard button with id " + item.identifier + " found")
            }
            false
        }
        slider.onDrawerItemLongClickListener = { _, item, _ ->
            val button = findButtonByCode(item.identifier.toInt())
            if (button != null) {
                selectDashboardButton(button, false)
            } else {
                AppLogger.warn("BASEMAINACTIVITY", "no dashboard button with id " + item.identifier + " found")
            }
            false
        }
        // The header is attached to the slider before the slider is placed in the layout.
        header.attachToSliderView(slider)
        // Drawer wiring moves the first child of android.R.id.content into the DrawerLayout, so
        // setContentView must already have run. onCreate calls setContentView before setupDrawer
        // for this reason.
        val rootView = findViewById<View>(android.R.id.content) as ViewGroup
        val drawerContainer = DrawerLayout(this)
        val childAt = rootView.getChildAt(0)
        rootView.removeView(childAt)
        drawerContainer.addView(childAt, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootView.addView(drawerContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val sliderParams = DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        sliderParams.gravity = Gravity.START
        drawerContainer.addView(slider, sliderParams)
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState draws it for
        // the drawer's current state.
        val toggle = ActionBarDrawerToggle(
            this, drawerContainer, binding!!.toolbar,
            R.string.material_drawer_open, R.string.material_drawer_close
        )
        drawerContainer.addDrawerListener(toggle)
        toggle.syncState()
        drawerLayout = drawerContainer
        this.drawer = slider
    }

    /**
     * Replaces any shown GPS dialog; from API 29 the text also asks for background location,
     * matching the background permission check in info(). Its positive button opens the location
     * settings.
     */
    fun showGpsDialog() {
        val messageRes = if (Build.VERSION.SDK_INT >= 29) R.string.dialog_main_enable_gps_background_message
        else R.string.dialog_main_enable_gps_message
        dismissDialog("gps_dialog")
        showDialog(
            "gps_dialog",
            getString(R.string.dialog_main_enable_gps_title),
            getString(messageRes),
            getString(R.string.ok),
            null
        )
    }

    /**
     * Opens the trips list with a target stop (foreign id and entity flag, both possibly null) in
     * its arguments. It changes neither selectedButton nor the drawer selection.
     */
    fun showStopDetail(foreignId: String?, entityFlag: String?) {
        AppLogger.debug(
            "BASEMAINACTIVITY",
            String.format("show stop detail screen for %s with flag %s", foreignId, entityFlag)
        )
        setTitle(R.string.menu_trips)
        val fragment = StopListFragment()
        val arguments = Bundle()
        arguments.putString(
            "nl.filogic.drivers.EXTRA_DRIVER_NUMBER",
            PreferencesUtil.getString(this, "PREF_DRIVER_NR")
        )
        arguments.putInt("nl.filogic.drivers.EXTRA_CLIENT_ID", AppPreferences.getClientId(this))
        arguments.putString("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId)
        arguments.putString("nl.filogic.drivers.EXTRA_ENTITY_FLAG", entityFlag)
        fragment.setArguments(arguments)
        // The same 250 ms delay as showFragmentForButton, so a stop detail requested right after a
        // selection is committed after that selection's fragment.
        handler!!.postDelayed({ replaceFragment(fragment) }, 250L)
    }

    /**
     * Hides the start/stop-disabled banner when the start-stop check is enabled, or when the
     * active stop already has an arrival action; otherwise shows it with the current activity
     * code's description. Example: with the check off and PREF_ACTIVE_STOP empty, the banner
     * always shows.
     */
    fun updateStartStopVisibility() {
        if (AppPreferences.isStartStopCheckEnabled(this)) {
            binding!!.startStopDisabledContainer.visibility = View.GONE
        } else {
            val hasActiveStop = !PreferencesUtil.getString(this, "PREF_ACTIVE_STOP").isNullOrEmpty()
            val activeStop = PreferencesUtil.getString(this, "PREF_ACTIVE_STOP")
            val activeStopFlag = PreferencesUtil.getString(this, "PREF_ACTIVE_STOP_FLAG")
            if (hasActiveStop && D2TBaseApplication.entityRepository.findAction(activeStop, activeStopFlag, "arrival") != null) {
                binding!!.startStopDisabledContainer.visibility = View.GONE
            } else {
                val description = D2TBaseApplication.getCurrentCode(this).getDescription(this)
                val text = String.format(getString(R.string.label_start_stop_check_disabled), description)
                binding!!.startStopDisabledTitle.text = text
                binding!!.startStopDisabledContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Writes the stored trip update count into the trips badge, where 0 clears it with an empty
     * badge. After updateItem, a selected trips item is selected again by selectedButton's code
     * without firing the click listener.
     */
    fun refreshTripUpdateCount() {
        val item = tripsItem ?: return
        val updateCount = PreferencesUtil.getInt(0, this, "PREF_TRIP_UPDATE_COUNT")
        if (updateCount == 0) {
            item.badge = StringHolder("")
            drawer!!.updateItem(item)
        } else {
            item.badge = StringHolder(updateCount.toString())
            item.badgeStyle = BadgeStyle(
                ContextCompat.getColor(this, R.color.red),
                ContextCompat.getColor(this, R.color.red)
            )
            drawer!!.updateItem(item)
        }
        if (item.isSelected) {
            drawer!!.setSelection(selectedButton!!.code.toLong(), false)
        }
    }

    // keep the current ui mode while taking over the rest of the base configuration
    final override fun applyOverrideConfiguration(configuration: Configuration?) {
        if (configuration != null) {
            val uiMode = configuration.uiMode
            // setTo copies every field of the base configuration, so uiMode is saved first and
            // written back. Example: a night uiMode passed in survives, while locale and font
            // scale come from the base context.
            configuration.setTo(baseContext.resources.configuration)
            configuration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(configuration)
    }

    /**
     * Handles two request codes, both only when resultCode is -1: 7101 turns the expenses
     * questionnaire answers into event hub messages, and 8402 starts a logout. Everything else
     * only reaches super.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7101 && resultCode == -1) {
            // data!! assumes an accepted questionnaire result always carries the foreign id and
            // flag under which its answers were stored.
            val foreignId = data!!.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID")
            val entityFlag = data.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG")
            val answers = D2TBaseApplication.entityRepository.getAnswers(foreignId, entityFlag, false)
            val amount = answers.get("amount") as String?
            val description = answers.get("description") as String?
            val date = answers.get("date") as String?
            val time = answers.get("time") as String?
            val photos = answers.get("photos") as String?
            if (!amount.isNullOrEmpty() && !description.isNullOrEmpty() &&
                !date.isNullOrEmpty() && !time.isNullOrEmpty()
            ) {
                // Only the calendar date is taken from the date answer, and the clock time comes
                // from the separate "HH:mm" answer. Example: a time answer of "07:45" gives 07:45
                // on the chosen date, in the default time zone.
                val dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")
                val localDate = dateFormatter.parseLocalDate(date)
                val timeFormatter = DateTimeFormat.forPattern("HH:mm")
                val localTime = timeFormatter.parseLocalTime(time)
                val dateTime = localDate.toDateTime(localTime, DateTimeZone.getDefault())
                // The amount string is parsed as a double, so "12.50" gives 12.5; the currency is
                // always EUR.
                val builder = Expenses.Builder().amount(java.lang.Double.parseDouble(amount)).description(description)
                    .currency(Currency.getInstance("EUR").currencyCode).dateTime(dateTime)
                if (!photos.isNullOrEmpty()) {
                    // Photos, when present, are attached as files, and each file later becomes its
                    // own EXPENSES_FILE message.
                    builder.addFiles(this, photos)
                }
                val expenses = builder.build()
                val expensesMessage = expenses.buildJsonMessage()
                val driverNumber = PreferencesUtil.getString(this, "PREF_DRIVER_NR")
                // The expense message is queued first, then one message per file, each with the
                // stored driver number.
                val message = EventHubMessage(this, DataFeedType.EXPENSES, expensesMessage)
                message.setDriverNumber(driverNumber)
                EventHubQueueService.enqueue(this, message)
                for (fileMessage in expenses.buildFileJsonMessages()) {
                    val fileDriverNumber = PreferencesUtil.getString(this, "PREF_DRIVER_NR")
                    val eventMessage = EventHubMessage(this, DataFeedType.EXPENSES_FILE, fileMessage)
                    eventMessage.setDriverNumber(fileDriverNumber)
                    EventHubQueueService.enqueue(this, eventMessage)
                }
            }
            // Answers are deleted after every accepted result, so an incomplete questionnaire is
            // discarded instead of kept for another try.
            D2TBaseApplication.entityRepository.deleteAnswers(foreignId, entityFlag)
        } else if (requestCode == 8402 && resultCode == -1) {
            // An accepted 8402 result logs out like a confirmed sign-out, with an empty argument
            // bundle.
            val arguments = Bundle()
            LogoutTask(this as MainActivity, arguments)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Back never finishes this screen. On the dashboard (code 0) it closes the drawer and, in
     * login mode 1, asks for sign-out; anywhere else it selects a new code 0 button. It relies on
     * selectedButton being set.
     */
    final override fun onBackPressed() {
        if (selectedButton!!.code == 0) {
            // close drawer when it's open on the main screen
            drawerLayout?.closeDrawer(GravityCompat.START)

            // ask for logging out
            if (AppPreferences.getLoginMode(this) == 1) {
                confirmSignOut(R.string.dialog_main_sign_out_message)
            }
        } else {
            // back to the dashboard screen
            val button = DashboardButton(
                0,
                getString(R.string.menu_icon_dashboard),
                getString(R.string.menu_dashboard)
            )

            // The button is built here rather than looked up, so back reaches the dashboard even
            // when the configured list has no code 0; a successful swap makes it selectedButton.
            selectDashboardButton(button, false)
        }
    }

    /**
     * Sets up the screen in the order the members rely on: binding, setContentView, toolbar,
     * setupDrawer, handler. A fresh start then selects the first screen and runs the permission,
     * status, version, root and welcome steps plus cleanup; a recreation restores the saved
     * selection instead. Receivers, API services and the AGR lookup follow in both cases.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)

        // look up the required views of the layout
        var missingId = R.id.content_fragment
        val viewBinding = run lookup@{
            missingId = R.id.content_fragment
            // Each required view is looked up by id, and a missing one makes the whole block yield
            // null.
            val contentFragment = ViewBindings.findChildViewById<View>(view, R.id.content_fragment) as CoordinatorLayout?
                ?: return@lookup null
            missingId = R.id.enable_start_stop_button
            val enableButton = ViewBindings.findChildViewById<View>(view, R.id.enable_start_stop_button) as Button?
                ?: return@lookup null
            missingId = R.id.start_stop_disabled_container
            val disabledContainer = ViewBindings.findChildViewById<View>(view, R.id.start_stop_disabled_container) as LinearLayout?
                ?: return@lookup null
            missingId = R.id.start_stop_disabled_title
            val disabledTitle = ViewBindings.findChildViewById<View>(view, R.id.start_stop_disabled_title) as IconicsTextView?
                ?: return@lookup null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar?
                ?: return@lookup null
            ActivityMainBinding(view as LinearLayout, contentFragment, enableButton, disabledContainer, disabledTitle, toolbar)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

        binding = viewBinding
        setContentView(view)

        AppLogger.info("BASEMAINACTIVITY", "onCreate")
        // Without an IMEI a dialog shows whose only button broadcasts ACTION_CLOSE_ALL.
        if (LnvJson.getImei(this) == null) {
            showDialog(
                "imei_dialog",
                getString(R.string.dialog_main_missing_imei_title),
                getString(R.string.dialog_main_missing_imei_message),
                getString(R.string.close),
                null
            )
        }
        // Results from the API services are posted through this handler and reach deliverResult.
        val forwarderHandler = Handler()

        // results of the api requests are delivered to this activity
        val forwarder = ResultForwarder(forwarderHandler)
        resultForwarder = forwarder
        forwarder.listener = this
        setSupportActionBar(binding!!.toolbar)

        // create navigation drawer
        setupDrawer()

        binding!!.enableStartStopButton.setOnClickListener {
            GlobalHelper.enableStartStop(this, "BASEMAINACTIVITY")
        }
        handler = Handler()
        // Needed for onSharedPreferenceChanged; onDestroy removes the listener again.
        PreferencesUtil.getPreferences(this).registerOnSharedPreferenceChangeListener(this)

        D2TBaseApplication.setErrorMode(false)
        ServerService.lastRequestTime = 0L

        // enable CallReceiver
        packageManager
            .setComponentEnabledSetting(
                ComponentName(this, CallReceiver::class.java),
                1, 1
            )

        val sdk = Build.VERSION.SDK_INT
        // From API 23 drawing overlays needs the user's grant; when the configuration asks for it
        // and it is missing, the dialog leads to this package's overlay settings.
        if (sdk >= 23 && D2TBaseApplication.appConfig.shouldAskOverlayPermission() && !Settings.canDrawOverlays(
                this
            )
        ) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.permission_overlay_title)
            builder.setMessage(R.string.permission_overlay_message)
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                startActivity(
                    Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + packageName))
                )
            }
            builder.show()
        }

        // check if the app is excluded from battery optimizations
        if (sdk >= 23) {
            // From API 23 an app still under battery optimization asks the system directly, each
            // time the screen is created, without a dialog of its own.
            if (!(getSystemService("power") as PowerManager).isIgnoringBatteryOptimizations(packageName)) {
                val batteryIntent = Intent()
                batteryIntent.action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                batteryIntent.data = Uri.parse("package:" + packageName)
                startActivity(batteryIntent)
            }
        } else if (sdk >= 22) {
            // On API 22 the battery dialog shows on each creation until the driver confirms it
            // once, since its positive button clears FIRST_TIME.
            val messageRes = if (sdk >= 23) {
                R.string.dialog_main_battery_setting_message
            } else {
                R.string.dialog_main_battery_setting_lollipop_mr1_message
            }

            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("nl.filogic.drivers.FIRST_TIME", true)
            ) {
                showDialog(
                    "battery_dialog",
                    getString(R.string.dialog_main_battery_setting_title),
                    getString(messageRes),
                    getString(R.string.ok),
                    null
                )
            }
        }
        startService(Intent(this, InternetService::class.java))
        // A null state means a fresh start rather than a recreation; only then do the startup
        // steps below run.
        if (savedInstanceState == null) {
            // only request location permission if on a new screen
            requestLocationPermission()

            // open start fragment
            selectedButton = findButtonByCode(D2TBaseApplication.appConfig.mainFirstFragment())
            // The configured first screen must be in the button list, because the lookup result is
            // used with !!.
            selectDashboardButton(selectedButton!!, false)

            // Non-AGR builds send their status once here; onResume sends it on every return for
            // AGR builds and login mode 2.
            if (!D2TBaseApplication.appConfig.isAgr()) {
                requestStatusUpdate(null)
            }

            // post the DC version when it has not been posted yet
            run versionCheck@{
                // Login mode 2 never posts. A stored version below 1505 resets the post status to
                // 0 and posts; at 1505 or more a nonzero status skips. Example: stored 0 leads to
                // a post, success stores status 1 and version 1505, so later fresh starts skip; a
                // failed post leaves status 0 and the next fresh start tries again.
                if (AppPreferences.getLoginMode(applicationContext) != 2) {
                    val lastVersion = PreferencesUtil.getPreferences(this).getInt("PREF_DC_LAST_VERSION_NUMBER", 0)
                    val postStatus = PreferencesUtil.getPreferences(this).getInt("PREF_DC_POST_STATUS", 0)
                    if (lastVersion < 1505) {
                        PreferencesUtil.putInt(0, this, "PREF_DC_POST_STATUS")
                    } else if (postStatus != 0) {
                        return@versionCheck
                    }
                    ApiService.getSimApi().postAppVersion(PostVersionBody(applicationContext))
                        .enqueue(object : Callback<String> {
                            override fun onResponse(call: Call<String>, response: Response<String>) {
                                // A posted version is not posted again until the version changes.
                                if (response.isSuccessful) {
                                    PreferencesUtil.putInt(1, this@DashboardHost, "PREF_DC_POST_STATUS")
                                    PreferencesUtil.putInt(1505, this@DashboardHost, "PREF_DC_LAST_VERSION_NUMBER")
                                }
                            }

                            override fun onFailure(call: Call<String>, t: Throwable) {
                                AppLogger.warn("BASEMAINACTIVITY", "posting the DC version failed: " + t.message)
                            }
                        })
                }
            }

            // root detection: test-keys, known su paths, then "which su"
            run rootCheck@{
                // Build tags with test-keys go straight to the device filter below; otherwise the
                // file paths and then "which su" decide, and finding nothing ends the check.
                val buildTags = Build.TAGS
                if (buildTags == null || !buildTags.contains("test-keys")) {
                    val paths = arrayOf(
                        "/sbin/su",
                        "/system/bin/su",
                        "/system/xbin/su",
                        "/data/local/xbin/su",
                        "/data/local/bin/su",
                        "/system/sd/xbin/su",
                        "/system/bin/failsafe/su",
                        "/data/local/su",
                        "/su/bin/su",
                        "/system/app/Superuser.apk"
                    )
                    var found = false
                    for (path in paths) {
                        if (File(path).exists()) {
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        var process: Process? = null
                        val hasSu = try {
                            process = Runtime.getRuntime()
                                .exec(arrayOf("/system/xbin/which", "su"))
                            // One line of output from which counts as a found su; any failure
                            // counts as none, and the process is destroyed either way.
                            BufferedReader(InputStreamReader(process.inputStream)).readLine() != null
                        } catch (t: Throwable) {
                            false
                        }
                        process?.destroy()
                        if (!hasSu) {
                            return@rootCheck
                        }
                    }
                }
                // Reporting is skipped when the manufacturer is QUALCOMM or the model is "Device";
                // otherwise the error is queued and the dialog shows, whose positive button
                // broadcasts ACTION_CLOSE_ALL.
                if (Build.MANUFACTURER != "QUALCOMM" && Build.MODEL != "Device") {
                    ServerQueueService.sendError(this, "DEVICE ROOTED")
                    showDialog(
                        "root_dialog",
                        getString(R.string.dialog_main_root_unsupported_title),
                        getString(R.string.dialog_main_root_unsupported_message),
                        getString(R.string.ok),
                        getString(R.string.close)
                    )
                }
            }

            // When the launching intent asks for it, a welcome dialog with the driver's name shows
            // and a bundled sound plays; a sound failure is only recorded.
            if (intent.getBooleanExtra("nl.filogic.drivers.EXTRA_WELCOME_MESSAGE", false)) {
                // hide any visible dialogs
                dismissDialog("welcome_dialog")

                val title = getString(R.string.welcome)
                showDialogWithExtras(
                    null,
                    String.format(
                        getString(R.string.dialog_main_auto_login_message),
                        PreferencesUtil.getString(this, "PREF_DRIVER_NAME")
                    ),
                    "welcome_dialog", title, getString(R.string.welcome_dialog_positive), null,
                    false
                )
                try {
                    val uri = Uri.parse("android.resource://" + packageName + "/2131820546")
                    val ringtone = RingtoneManager.getRingtone(applicationContext, uri)
                    ringtone.play()
                    ringtone.play()
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    ex.printStackTrace()
                }
            }

            // cleanup old (files on the) database
            val request = OneTimeWorkRequest.Builder(CleanUpTask::class.java)
            val dataBuilder = Data.Builder()
            // The retention values come from the app config and reach CleanUpTask as input data
            // under these keys; one cleanup is enqueued per fresh start.
            val logsCleanupRetention = D2TBaseApplication.appConfig.logsCleanupRetention()
            dataBuilder.putInt("com.renravik.drivers.EXTRA_GLOBAL_LOG_RETENTION", logsCleanupRetention)
            val apiErrorLogsCleanupRetention = D2TBaseApplication.appConfig.apiErrorLogsCleanupRetention()
            dataBuilder.putInt("com.renravik.drivers.EXTRA_API_ERROR_LOG_RETENTION", apiErrorLogsCleanupRetention)
            val photoCleanupRetention = D2TBaseApplication.appConfig.photoCleanupRetention()
            dataBuilder.putInt("com.renravik.drivers.EXTRA_PHOTO_RETENTION", photoCleanupRetention)
            val data = dataBuilder.build()
            request.setInputData(data)

            // execute cleanup task
            val work = request.build()
            WorkManager.getInstance(this).enqueue(work)
        } else {
            // re-open fragment after orientation change
            val restored = savedInstanceState.getParcelable<DashboardButton>("selection")
            // Restores the button saved by onSaveInstanceState, replaces the fragment again and
            // selects the drawer item; the startup steps of the fresh-start branch are skipped.
            selectedButton = restored

            // refresh the title
            title = restored!!.getLabel(this)

            // replace fragment
            showFragmentForButton(selectedButton!!)

            // select the proper menu item
            drawer!!.setSelection(selectedButton!!.code.toLong(), false)
        }
        // AGR builds set pref_rotate to true and start AgrService on every creation.
        if (D2TBaseApplication.appConfig.isAgr()) {
            PreferencesUtil.putBoolean(this, "pref_rotate", true)
            startService(Intent(this, AgrService::class.java))
        }
        if (D2TBaseApplication.getTelematicsProvider(this) is WebfleetProvider) {
            startService(Intent(applicationContext, WebFleetChatService::class.java))
        }

        // register broadcast filters
        val broadcast = IntentFilter()
        // localReceiver sees only the actions listed in this filter; an action left out never
        // reaches it.
        broadcast.addAction("nl.filogic.drivers.ACTION_CLOSE_ALL")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_NEW_DRIVES_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_UPDATE_MESSAGES")
        broadcast.addAction("nl.filogic.drivers.ACTION_UPDATE_TASKS")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_BT_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_HIDE_BT_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_GPS_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_HIDE_GPS_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_INTERNET_PROBLEM_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_HIDE_INTERNET_PROBLEM_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_DRIVES_DIALOG_PROCESS")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_DRIVES_DIALOG_DOWNLOAD")
        broadcast.addAction("nl.filogic.drivers.ACTION_HIDE_DRIVES_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_FORCE_LOGOUT")
        broadcast.addAction("nl.filogic.drivers.ACTION_LOGOUT")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_ERROR_DIALOG")
        broadcast.addAction("com.renravik.drivers.ACTION_CONNECTED")
        broadcast.addAction("com.renravik.drivers.ACTION_DISCONNECTED")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_SLEEP_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY")
        broadcast.addAction("nl.filogic.drivers.ACTION_START_STOP_ENABLED")
        broadcast.addAction("nl.filogic.drivers.ACTION_START_STOP_DISABLED")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_DIFFERENT_DRIVER_CARD_DETECTED_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_DRIVE_AT_STOP")
        broadcast.addAction("nl.filogic.drivers.ACTION_OPEN_TRIPS_FRAGMENT")
        broadcast.addAction("nl.filogic.drivers.ACTION_OPEN_AGR_FRAGMENT")
        broadcast.addAction("nl.filogic.drivers.ACTION_SHOW_DIALOG")
        broadcast.addAction("nl.filogic.drivers.ACTION_REDRAW_MENU")
        broadcast.addAction("nl.filogic.drivers.ACTION_DRIVE_AT_STOP_DETECTED")
        broadcast.addAction("nl.filogic.drivers.ACTION_ACTIVITY_ACTION_DIALOG_TRIGGERED")
        broadcast.addAction("nl.filogic.drivers.ACTION_APP_DEACTIVATED")
        broadcast.addAction("nl.filogic.drivers.ACTION_CLOSE_APP")
        broadcast.addAction("nl.filogic.drivers.ACTION_SEND_LOCATION")
        broadcast.addAction("androidx.multidex.ACTION_DRIVING_WITHOUT_ACTIVE_MANIFEST")
        broadcast.addAction("android.location.MODE_CHANGED")
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, broadcast)

        // register phone state and airplane mode filter
        val infilter = IntentFilter()
        infilter.addAction("android.intent.action.PHONE_STATE")
        infilter.addAction("android.intent.action.AIRPLANE_MODE")
        // Phone state and airplane mode come from the system, so this receiver uses the platform
        // registerReceiver rather than the local manager.
        registerReceiver(systemReceiver, infilter)
        val launchIntent = intent
        if (launchIntent != null) {
            val action = launchIntent.action
            // A launch that targets a manifest opens its stop; both swaps use the same 250 ms
            // delay on the same handler, so this one lands after the first screen.
            if (!action.isNullOrEmpty() && "nl.filogic.drivers.ACTION_OPEN_SPECIFIC_MANIFEST" == action) {
                showStopDetail(
                    launchIntent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID"),
                    launchIntent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG")
                )
            }
        }
        if (D2TBaseApplication.appConfig.isFiLogicTalbeRiaClientApp()) {
            TalbeRiaUtils.initialize(this)
        }
        // Marks the post-login step as done once; the flag stays true afterwards.
        if (!PreferencesUtil.getBoolean(applicationContext, "PREF_AFTER_LOGIN_EXECUTED", false)) {
            PreferencesUtil.putBoolean(applicationContext, "PREF_AFTER_LOGIN_EXECUTED", true)
        }

        // start API queue services
        val apiServiceClasses = HashSet<Class<*>>(
            listOf<Class<*>>(TalbeRiaRalbeVanService::class.java)
        )

        // Add API services for AppCenter, Fleetcontrol, D2Tsim and Dorretro
        apiServiceClasses.add(AppCenterRalbeVanService::class.java)
        // The set holds each class once: the TalbeRia, AppCenter, FleetControl and D2TSim services
        // always start, ExpertView only in the Dorretro configuration and the charter service only
        // in login mode 2. HashSet iteration decides the start order.
        apiServiceClasses.add(FleetControlRalbeVanService::class.java)
        apiServiceClasses.add(D2TSimRalbeVanService::class.java)
        if (D2TBaseApplication.appConfig.isDorretro()) {
            apiServiceClasses.add(ExpertViewRalbeVanService::class.java)
        }
        if (AppPreferences.getLoginMode(this) == 2) {
            apiServiceClasses.add(CharterRalbeVanService::class.java)
        }
        for (serviceClass in apiServiceClasses) {
            startService(Intent(this, serviceClass))
        }
        // Command handling and authentication services start after the API queue services.
        startService(Intent(this, CommandHandlerService::class.java))
        startService(Intent(this, com.renravik.drivers.service.AuthService::class.java))
        if (D2TBaseApplication.appConfig.isAgr()) {
            // AGR builds log client name and licence plate, then fetch the AGRMB number through
            // ApiResponseCallback with 0.
            val logArguments = arrayOf<Any?>(
                PreferencesUtil.getString(this, "PREF_CLIENT_NAME"),
                AppPreferences.getLicencePlate(this)
            )
            AppLogger.info("BASEMAINACTIVITY", String.format("Fetching AGRMB Number for: %s, %s", *logArguments))
            ApiService.getCloudServiceApi().getAgrMbNumber().enqueue(ApiResponseCallback(this, 0))
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return true
    }

    /**
     * Undoes the registrations of onCreate; each receiver and the preference listener were
     * registered there once, so every removal has a match.
     */
    final override fun onDestroy() {
        super.onDestroy()

        // unregister phone state filter
        unregisterReceiver(systemReceiver)

        // unregister broadcast filters
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)

        // stop listening for preference changes
        PreferencesUtil.getPreferences(this).unregisterOnSharedPreferenceChangeListener(this)
        AppLogger.info("BASEMAINACTIVITY", "onDestroy")
    }

    /**
     * Handles intents that arrive while the screen already exists, such as notification taps. The
     * intent replaces getIntent so later reads see it; an intent without an action does nothing.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }

        // save received intent, so we can reference it later
        setIntent(intent)

        val action = getIntent().action ?: return

        // Each branch clears the notification that led here before switching screens.
        val notificationManager = getSystemService("notification") as NotificationManager
        when (action) {
            "nl.filogic.drivers.ACTION_OPEN_SPECIFIC_MANIFEST" -> showStopDetail(
                getIntent().getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID"),
                getIntent().getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG")
            )

            "nl.filogic.drivers.ACTION_OPEN_INBOX" -> {
                // clear possible overlay message and the message notification
                stopService(Intent(this, OverlayMessageServiceKt::class.java))
                notificationManager.cancel(1)
                // The messaging button is built rather than looked up, so the inbox opens even
                // when the configured list has no code 3.
                val button = DashboardButton(
                    3,
                    getString(R.string.menu_icon_messaging),
                    getString(R.string.menu_messaging)
                )
                selectDashboardButton(button, false)
            }

            "nl.filogic.drivers.ACTION_OPEN_ACTIVITY_SELECT" -> {
                // clear the activity notification
                notificationManager.cancel(20001)
                // selectDashboardButton returns Unit, so the fallback runs only when no button
                // with code 1 exists; it then swaps in ActivityCodesFragment without changing
                // title or selection.
                findButtonByCode(1)?.let { selectDashboardButton(it, false) }
                    ?: replaceFragment(ActivityCodesFragment())
            }

            "nl.filogic.drivers.ACTION_OPEN_MANIFEST" -> {
                // clear the trips notification
                notificationManager.cancel(10000)
                // The same pattern for trips: without button 2, showStopDetail with no stop opens
                // the trips list.
                findButtonByCode(2)?.let { selectDashboardButton(it, false) }
                    ?: showStopDetail(null, null)
            }

            else -> {
            }
        }
    }

    /**
     * The stored night mode falls back to the resource default, and a preference of another type
     * is recorded and treated as the default. Settings opens the preferences screen; the toggle
     * flips its checked state and the mode. Example: an unchecked toggle with night mode off gives
     * true, so the preference is saved and the screen recreated.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isNightMode = resources.getBoolean(R.bool.nightmode)
        try {
            isNightMode = PreferencesUtil.getBoolean(this, "pref_nightmode", resources.getBoolean(R.bool.nightmode))
        } catch (cce: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(cce)
        }
        val itemId = item.itemId
        val newNightMode: Boolean
        if (itemId == R.id.action_settings) {
            startActivity(Intent(this, PrefUserActivity::class.java))
            newNightMode = isNightMode
        } else if (itemId == R.id.action_nightmode_toggle) {
            newNightMode = !item.isChecked
            item.isChecked = !item.isChecked
        } else {
            newNightMode = isNightMode
        }
        if (newNightMode != isNightMode) {
            PreferencesUtil.putBoolean(this, "pref_nightmode", newNightMode)
            // 2 is set for night mode on and 1 for off, app-wide, before recreate applies it to
            // this screen.
            AppCompatDelegate.setDefaultNightMode(if (newNightMode) 2 else 1)
            recreate()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each pause asks MessageProcessService to reset its chat message log. Work for one
     * JobIntentService class must always use the same job id, here 1338.
     */
    final override fun onPause() {
        super.onPause()

        AppLogger.info("BASEMAINACTIVITY", "onPause")

        // ask MessageProcessService to reset the ChatMessages log
        val intent = Intent(this, MessageProcessService::class.java)
        intent.action = "nl.filogic.drivers.ACTION_RESET_CHATMESSAGES"
        JobIntentService.enqueueWork(this, MessageProcessService::class.java, 1338, intent)
    }

    /**
     * Prepares the night-mode toggle before the menu shows: its checked state and icon follow the
     * stored mode, a sun while night mode is on and a moon while off, and AGR builds force it
     * visible. The Brilabex case returns early.
     */
    final override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // set default night mode to the value as specified in values and override if set in SharedPreferences
        var isNightMode = resources.getBoolean(R.bool.nightmode)
        try {
            isNightMode = PreferencesUtil.getBoolean(
                this,
                "pref_nightmode",
                resources.getBoolean(R.bool.nightmode)
            )
        } catch (cce: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(cce)
        }
        val nightmodeToggle = menu.findItem(R.id.action_nightmode_toggle)
        // When Brilabex is configured and com.brilabex.drive is installed, night mode is forced off and
        // the toggle is hidden. A lookup failure of either kind falls through to the normal
        // toggle.
        run brilabexCheck@{
            if (D2TBaseApplication.appConfig.isBrilabex()) {
                try {
                    // Only whether the lookup succeeds matters; the returned package info is not
                    // used.
                    packageManager.getPackageInfo("com.brilabex.drive", 1)
                } catch (packageManagerException: PackageManager.NameNotFoundException) {
                    // no Brilabex found
                    return@brilabexCheck
                } catch (ex: RuntimeException) {
                    return@brilabexCheck
                }

                // hide nightmode option since we're using Brilabex
                if (isNightMode) {
                    // A stored night mode is reset to off while the toggle stays hidden.
                    PreferencesUtil.putBoolean(this, "pref_nightmode", false)
                }
                if (nightmodeToggle != null) {
                    nightmodeToggle.isVisible = false
                }
                return super.onPrepareOptionsMenu(menu)
            }
        }
        if (nightmodeToggle != null) {
            nightmodeToggle.isChecked = isNightMode
            if (isNightMode) {
                val sunIcon = IconicsDrawable(this, "cmd-white-balance-sunny")
                sunIcon.colorInt = -1
                sunIcon.sizeDp = 24
                nightmodeToggle.icon = sunIcon
            } else {
                val icon = IconicsDrawable(this, "faw-moon")
                icon.colorInt = -1
                icon.sizeDp = 24
                nightmodeToggle.icon = icon
            }

            if (D2TBaseApplication.appConfig.isAgr()) {
                nightmodeToggle.isVisible = true
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the location request (100) is handled. A grant starts LocationService; a denial
        // that still allows a rationale asks again through requestLocationPermission, which then
        // shows the rationale dialog; a denial without one ends here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // Check if location permission is granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Start the location service if permission is granted
                startService(Intent(this, LocationService::class.java))
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            ) {
                // Permission denied, request location permission again
                requestLocationPermission()
            }
        }
    }

    /**
     * Refreshes what can change while the screen is away: title, status for AGR and login mode 2,
     * login state, alarm sound, GPS, airplane mode, Bluetooth, badges, the start-stop banner,
     * parked dialogs and the disabled-app flag.
     */
    final override fun onResume() {
        super.onResume()

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        AppLogger.info("BASEMAINACTIVITY", "onResume")

        // selectedButton must already be set here, which onCreate ensures on both its branches.
        title = selectedButton!!.getLabel(this)
        if (D2TBaseApplication.appConfig.isAgr() || AppPreferences.getLoginMode(this) == 2) {
            requestStatusUpdate(null)
        }

        // check if we need to login, because the app was logged out
        if (AppPreferences.getLoginMode(applicationContext) == 1 &&
            (PreferencesUtil.getString(this, "PREF_DRIVER_NR") == null || AppPreferences.getClientId(this) == 0)
        ) {
            // In login mode 1 a missing driver number or a client id of 0 means the app was logged
            // out: the login screen is scheduled 5 s ahead with an alarm, and ACTION_CLOSE_ALL
            // closes the running screens meanwhile.
            AppLogger.error(
                "BASEMAINACTIVITY",
                "getDriverNumber() == null || getClientId() == 0"
            )

            // open the login activity and close this activity
            val loginIntent = Intent(
                applicationContext,
                FilogicLoginActivity::class.java
            )
            // FLAG_IMMUTABLE is added only from API 23, where it exists; FLAG_ONE_SHOT lets the
            // pending intent be used once.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext, 0, loginIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
            )

            // set the alarm for the given time
            val triggerAt = SystemClock.elapsedRealtime() + 5000L
            (getSystemService("alarm") as AlarmManager).set(AlarmManager.ELAPSED_REALTIME, triggerAt, pendingIntent)

            // Fire broadcast to close up everything
            val closeIntent = Intent("nl.filogic.drivers.ACTION_CLOSE_ALL")
            LocalBroadcastManager.getInstance(this).sendBroadcast(closeIntent)
        }

        // With this sound setting and an active alarm, returning to the screen stops and drops the
        // shared player unless the current activity code is 90.
        if (D2TBaseApplication.appConfig.isIrresponsibleSound() && AppPreferences.hasActiveAlarm(this) &&
            D2TBaseApplication.getCurrentCode(this).code != 90
        ) {
            val player = D2TBaseApplication.soundPlayer
            if (player != null && player.isPlaying) {
                player.stop()
            }
            D2TBaseApplication.soundPlayer = null
        }

        // check GPS settings
        info()

        // check airplane
        inflater()

        // Bluetooth is checked on every resume, like GPS and airplane mode above.
        checkConnections()
        DrawerBadgeTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        refreshTripUpdateCount()
        // Either preference leads to the same banner refresh; with both set it simply runs twice
        // with the same outcome.
        if (PreferencesUtil.getBoolean(this, "PREF_SLEEPDIALOG", false)) {
            updateStartStopVisibility()
        }
        if (PreferencesUtil.getBoolean(this, "PREF_BLOCKING", false)) {
            updateStartStopVisibility()
        }

        // re-open a dialog that could not be shown before
        val dialog = pendingDialog
        // A dialog parked by commitDialog is shown again; if showing fails once more, commitDialog
        // parks it again for the next resume.
        if (dialog != null) {
            val tag = pendingDialogTag
            if (tag != null) {
                commitDialog(dialog, tag)
                if (PreferencesUtil.getBoolean(this, "pref_app_disabled", false)) {
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
                        Intent("nl.filogic.drivers.ACTION_FORCE_LOGOUT")
                    )
                }
            }
        }
        // A disabled app forces logout on every resume.
        if (PreferencesUtil.getBoolean(this, "pref_app_disabled", false)) {
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
                Intent("nl.filogic.drivers.ACTION_FORCE_LOGOUT")
            )
        }
    }

    /**
     * Saves selectedButton under "selection", which onCreate reads back with !! after recreation.
     */
    final override fun onSaveInstanceState(bundle: Bundle) {
        // re-open fragment after orientation change
        bundle.putParcelable("selection", selectedButton)
        super.onSaveInstanceState(bundle)
    }

    /**
     * Reacts to preference writes while the screen exists: pref_debugscreen recreates so
     * setupDrawer adds or removes the debug item, pref_ip recreates and asks services to restart,
     * and PREF_DRIVER_NAME renames the header profile. Other keys cause no visible change here.
     */
    final override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        when (key) {
            "pref_debugscreen" -> recreate()

            "pref_ip" -> {
                recreate()

                // try to reconnect
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                    Intent("nl.filogic.drivers.ACTION_RESTART_SERVICE")
                )
            }

            "PREF_DRIVER_NAME" -> {
                // update AccountHeader item
                val profile = profileItem
                // An empty name is used as it is here, whereas setupDrawer falls back to the
                // driver number.
                profile!!.name = StringHolder(PreferencesUtil.getString(this, "PREF_DRIVER_NAME"))
                accountHeader!!.updateProfile(profile)
            }

            "PREF_ACTIVE_STOP" -> {
                sharedPreferences.getString(key, null)
            }

            else -> {
            }
        }
    }

    /**
     * On AGR builds every user interaction counts toward the hardware keyboard warning.
     */
    final override fun onUserInteraction() {
        super.onUserInteraction()
        if (D2TBaseApplication.appConfig.isAgr()) {
            val keyboardHidden =
                resources.configuration.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO
            // how often the virtual keyboard dialog has been shown
            val shown = PreferencesUtil.getInt(
                0,
                applicationContext,
                "PREF_AGR_SHOW_VIRTUAL_KEYBOARD_DIALOG_SHOWN"
            )
            // The hardware keyboard warning shows only with a keyboard present and fewer than two
            // earlier showings.
            Handler().postDelayed({
                // shown is read before the increment below, so the dialog can appear only for the
                // first two interactions. Example: counts 0 and 1 allow it, the third interaction
                // reads 2 and shows nothing. The counter rises even when no hardware keyboard is
                // present.
                if (keyboardHidden && shown < 2) {
                    showDialog(
                        "hardware_keyboard_dialog",
                        getString(R.string.agr_software_scanner_detected),
                        getString(R.string.agr_turn_software_show_input_on_to_continue),
                        getString(R.string.ok),
                        null
                    )
                }
            }, 2000L)
            PreferencesUtil.putInt(shown + 1, applicationContext, "PREF_AGR_SHOW_VIRTUAL_KEYBOARD_DIALOG_SHOWN")
        }
    }

    /**
     * Receives results forwarded by resultForwarder. A result without a bundle or action is
     * ignored; code 404 only shows the unreachable-server toast, whatever the action; a
     * DOWNLOAD_BLOB result starts ProfileIconTask with the bundle's DATA string.
     */
    final override fun deliverResult(resultCode: Int, bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        val action = bundle.getString("nl.filogic.drivers.apiservice.bundle.ACTION") ?: return

        if (resultCode == 404) {
            // show the user a message that the server is not reachable
            Toast.makeText(
                this, getString(R.string.toast_activation_server_not_reachable),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if ("nl.filogic.drivers.action.DOWNLOAD_BLOB" == action) {
            ProfileIconTask(this, resultForwarder).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                bundle.getString("nl.filogic.drivers.apiservice.bundle.DATA")
            )
        }
    }

    /**
     * Opens the app with the package name, or shows the message as a toast when it is not
     * installed.
     */
    /**
     * Sends the current activity code to the server as the app's status, for the dossier (foreign
     * id) or none.
     */
    fun requestStatusUpdate(foreignId: String?) {
        // The code is read at call time, so the status always reflects the latest current activity
        // code.
        ServerQueueService.queueStatusUpdate(this, D2TBaseApplication.getCurrentCode(this).code, foreignId)
    }

    /**
     * Builds with the Dorretro Bluetooth dongle need Bluetooth: while it is off the bluetooth
     * dialog shows (its button opens the Bluetooth settings), once on the dialog goes away.
     */
    fun checkConnections() {
        // A device without a Bluetooth service or adapter never shows the dialog.
        val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager?)?.adapter
        if (D2TBaseApplication.appConfig.isDorretro() && adapter != null && !adapter.isEnabled) {
            dismissDialog("bluetooth_dialog")
            showDialog(
                "bluetooth_dialog",
                getString(R.string.dialog_main_enable_bluetooth_title),
                getString(R.string.dialog_main_enable_bluetooth_message),
                getString(R.string.enable),
                getString(R.string.enable_bluetooth_negative)
            )
        } else {
            dismissDialog("bluetooth_dialog")
        }
    }

    /**
     * Builds the drawer and the options menu again for what changed (charter layout, Flexbox
     * connection, driver card), the way a pref_debugscreen change does: by recreating the screen.
     */
    fun redrawMenu() {
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, and recreate rebuilds the
        // activity, setupDrawer included.
        invalidateOptionsMenu()
        recreate()
    }

    /**
     * getLaunchIntentForPackage gives null both for missing apps and for apps without a launcher
     * entry, and both cases show the toast. The given context starts the activity.
     */
    fun openPackage(context: Context, packageName: String, notInstalledMessage: String) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null) {
            context.startActivity(launchIntent)
        } else {
            Toast.makeText(context, notInstalledMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Companion state is shared by every instance in the process, which is why a parked dialog
     * outlives a recreation.
     */
    companion object {
        // kept across recreation so the dialog can be shown again in onResume
        @JvmField
        var pendingDialog: MessageDialog? = null

        @JvmField
        var pendingDialogTag: String? = null

        @JvmStatic
        fun dismissProgressDialog(progressDialog: ProgressDialog?) {
            try {
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
