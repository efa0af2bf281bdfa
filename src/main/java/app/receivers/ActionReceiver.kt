/*
 * Routes local and system broadcasts to one of many screens, services and helper objects, with the
 * integer kind given at construction choosing the handler. Each kind casts the shared target to
 * the one type it expects, and most kinds react only to a fixed set of action strings and ignore
 * the rest. The AGR handlers read device lists and session data through static AgrService members.
 * In the service kind, incoming CAN messages update sensor devices, which are then re-sorted and
 * announced with ACTION_UPDATE_DEVICES for the monitor, devices and dashboard handlers of other
 * receiver instances. Several branches send broadcasts of their own through LocalBroadcaster, so
 * one event can fan out to other receivers. The receiver keeps no state of its own beyond target
 * and kind.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.media.RingtoneManager
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.text.Html
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.agr.dashboard.AgrBelgiumDashboardFragment
import app.agr.DeviceConfig
import app.broadcast.LocalBroadcaster
import app.can.CanMessageLog
import app.collections.ListUtils
import app.connectivity.ConnectivityMonitor
import app.activation.DialogClickDispatcher
import app.events.RequestTracker
import app.handlers.ServiceHolder
import app.helpers.AgrHelper
import app.listeners.ReceiverClickListener
import app.model.LocationEntry
import app.overlay.CodeOverlayView
import app.reporting.ErrorReporter
import belrerio.BelreRioDeviceConnectThread
import app.sorting.SortChain
import app.dorretro.bluetooth.DorretroDongle
import app.tasks.LoadMessagesTask
import app.time.ClockZone
import app.time.Timestamp
import app.ui.ActivityCodesFragment
import app.ui.ChatFragment
import app.ui.LocationHistoryFragment
import app.ui.MessagesFragment
import app.ui.StopDetailFragment
import app.ui.StopsListFragment
import com.bumptech.glide.l_2
import com.renravik.drivers.activity.ActivityLogActivity
import com.renravik.drivers.activity.BaseActivity
import com.renravik.drivers.activity.BaseDetailActivity
import com.renravik.drivers.activity.DetailPagerAdapter
import com.renravik.drivers.activity.MappingFunction
import com.renravik.drivers.activity.PreviewActivity
import com.renravik.drivers.agr.activity.AgrBelgiumLoadProcedureActivity
import com.renravik.drivers.agr.activity.AgrDevicesActivity
import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity
import com.renravik.drivers.agr.activity.AgrMessageLogActivity
import com.renravik.drivers.agr.activity.AgrMonitorActivity
import com.renravik.drivers.agr.activity.AgrSwapActivity
import com.renravik.drivers.agr.model.AgrState
import com.renravik.drivers.agr.model.AgrSyncRequest
import com.renravik.drivers.agr.model.AgrType
import com.renravik.drivers.agr.model.AgrVlm
import com.renravik.drivers.agr.model.CanMessage
import com.renravik.drivers.agr.model.CanOpcode
import com.renravik.drivers.agr.model.LoadSelectionType
import com.renravik.drivers.agr.model.PressureState
import com.renravik.drivers.agr.model.SensorDevice
import com.renravik.drivers.agr.model.SensorDeviceChanges
import com.renravik.drivers.agr.model.VehicleType
import com.renravik.drivers.agr.service.AgrService
import com.renravik.drivers.dao.ConnectivityCallback
import com.renravik.drivers.eventhub.EventHubService
import com.renravik.drivers.questions.ActivityQuestionFragment
import com.renravik.drivers.questions.LocationFragment
import com.renravik.drivers.questions.QuestionnaireActivity
import com.renravik.drivers.questions.BelreRioQuestionFragment
import com.renravik.drivers.questions.BelreRioState
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.server.ServerService
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.service.OverlayIconService
import com.renravik.drivers.service.OverlayMessageService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.GlobalHelper
import com.renravik.drivers.util.PreferencesUtil
import com.google.protobuf.z0_2
import nl.filogic.drivers.R
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

/**
 * Broadcast receiver shared by many screens and services; [kind] selects how [target] handles a broadcast.
 */
class ActionReceiver(@JvmField val target: Any, @JvmField val kind: Int) : BroadcastReceiver() {

    /**
     * Acts only when connectivity actually changes. It compares the monitor's stored flag with a
     * fresh check, and restarts queued requests only on a change to connected. Example: a stored
     * false with a fresh true logs and restarts, a stored true with a fresh false only logs, and
     * two equal values do nothing at all.
     */
    private fun onConnectivityChanged(context: Context) {
        val monitor = target as ConnectivityMonitor
        // The old flag must be read before it is overwritten on the next line, or the change test
        // would compare the new value with itself and never fire.
        val wasConnected = monitor.isConnected
        monitor.isConnected = ConnectivityMonitor.checkConnected(context)
        if (wasConnected != (target as ConnectivityMonitor).isConnected) {
            // Level 3 is Log.DEBUG, so the message is built and written only when debug logging is
            // enabled for this tag.
            if (Log.isLoggable("ConnectivityMonitor", 3)) {
                Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + (target as ConnectivityMonitor).isConnected)
            }
            val current = target as ConnectivityMonitor
            // The callback is read from the monitor's listener; its lock and tracker fields are
            // cast to the types used below.
            val callback: ConnectivityCallback = current.listener
            // Only a transition to connected restarts requests. Losing the connection updates the
            // flag and logs, but leaves the tracker alone.
            if (current.isConnected) {
                // The restart runs while holding the callback's lock object, so it cannot
                // interleave with other code that synchronizes on that same object.
                synchronized(callback.lock as l_2) {
                    (callback.tracker as RequestTracker).restartRequests()
                }
            }
        }
    }

    /**
     * Handles the stop detail screen. New drives and close stops both finish the activity, and
     * drive-at-stop shows a long toast (duration 1 is Toast.LENGTH_LONG). Update stops reloads the
     * data and swaps in a new pager adapter. Other actions fall through the when and are ignored,
     * but a null action throws at the !! first.
     */
    private fun onDetailAction(intent: Intent) {
        val action = intent.action!!
        when (action) {
            "nl.filogic.drivers.ACTION_SHOW_NEW_DRIVES_DIALOG" -> (target as BaseDetailActivity).finish()
            "nl.filogic.drivers.ACTION_CLOSE_STOPS" -> (target as BaseDetailActivity).finish()
            "nl.filogic.drivers.ACTION_DRIVE_AT_STOP" -> Toast.makeText((target as BaseDetailActivity).applicationContext, R.string.toast_trips_driving_at_stop_warning, 1).show()
            "nl.filogic.drivers.ACTION_UPDATE_STOPS" -> {
                val activity = target as BaseDetailActivity
                // The position is read before reloading, because attaching a new adapter resets
                // the pager; it is put back as the last step.
                val currentItem = activity.getCurrentPosition()
                activity.reloadStops()
                val stops = activity.stops
                // filteredStops is recomputed from the freshly reloaded list with
                // MappingFunction(0), so it never reflects the stops from before this broadcast.
                val mapping = MappingFunction(0)
                activity.filteredStops = ListUtils.transform(stops, mapping)
                // The new adapter is built from the reloaded stops and the drive selection at this
                // moment, so it also picks up a changed selection.
                val detailPagerAdapter = DetailPagerAdapter(activity, activity.stops, activity.drives.getSelection())
                // The activity keeps its own reference to the same adapter the pager is about to
                // show.
                activity.pagerAdapter = detailPagerAdapter
                (activity.binding.viewPager as ViewPager).adapter = detailPagerAdapter
                (activity.binding.viewPager as ViewPager).currentItem = currentItem
            }
        }
    }

    /**
     * Handles only the new-drives dialog; any other action is ignored, and a missing action throws
     * at the !! below. Title and message start from string resources, and each is replaced only by
     * a non-null extra of its own. So a broadcast carrying only a title keeps the default message.
     */
    private fun onPreviewAction(intent: Intent) {
        val action = intent.action
        val extras: BaseBundle? = intent.extras
        if (action!! == "nl.filogic.drivers.ACTION_SHOW_NEW_DRIVES_DIALOG") {
            val previewActivity: Context = target as PreviewActivity
            var title: String? = previewActivity.getString(R.string.dialog_trips_received_trip_update_title)
            var message: String? = previewActivity.getString(R.string.dialog_trips_received_trip_update_message)
            var text: CharSequence? = message
            // With no extras bundle at all, both resource defaults are shown unchanged.
            if (extras != null) {
                if (extras.getString("nl.filogic.drivers.EXTRA_DRIVE_IDENTIFIER") != null) {
                    extras.getString("nl.filogic.drivers.EXTRA_DRIVE_IDENTIFIER")
                }
                if (extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_TITLE") != null) {
                    title = extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_TITLE")
                }
                // The message extra replaces both message and text. That way the markup test below
                // checks the same string that Html.fromHtml would render.
                if (extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_MESSAGE") != null) {
                    message = extras.getString("nl.filogic.drivers.EXTRA_DRIVE_DIALOG_MESSAGE")
                    text = message
                }
            }
            // Messages that contain markup are rendered as HTML
            val shownText: CharSequence? = if (Pattern.compile("<(\\w+)( +.+)*>((.*))</\\1>").matcher(text).find()) Html.fromHtml(message) else text
            val alertDialogBuilder = AlertDialogBuilder(previewActivity)
            alertDialogBuilder.setTitle(title)
            alertDialogBuilder.setMessage(shownText)
            // The dialog cannot be dismissed by back or outside taps. It closes only through the
            // positive button, whose click goes to DialogClickDispatcher with the activity and
            // selector 1.
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton(R.string.ritlist_update_positive, DialogClickDispatcher(previewActivity, 1))
            alertDialogBuilder.create().show()
        }
    }

    /**
     * Updates the Belgian load procedure screen. Device updates show the first alive device, or
     * clear the fields when none is alive. A CAN status update clears the fields only when the CAN
     * connection is down. Every other action, and a null action, is ignored.
     */
    private fun onBelgiumLoadProcedureAction(intent: Intent) {
        if (intent.action != null) {
            val action = intent.action!!
            // The test is inverted. This branch covers every action except CAN status, and inside
            // it only ACTION_UPDATE_DEVICES does anything; the else-if below is the CAN status
            // case.
            if (action != "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS") {
                if (action == "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES") {
                    val aliveDevices = AgrService.getAliveDevices()
                    val activity = target as AgrBelgiumLoadProcedureActivity
                    if (!aliveDevices.isEmpty()) {
                        // Only the first alive device is shown, and the rest are ignored. Example:
                        // alive devices with ids 12 and 40 put "12" in the input and set the true
                        // icon.
                        val sensorDevice = aliveDevices[0] as SensorDevice
                        (activity.binding.deviceIdInput as EditText).setText(sensorDevice.deviceId.toString())
                        (activity.binding.deviceStatusIcon as ImageView).setImageResource(R.drawable.ic_true)
                    } else {
                        (activity.binding.deviceIdInput as EditText).setText("")
                        (activity.binding.deviceStatusIcon as ImageView).setImageResource(R.drawable.ic_false)
                    }
                    // updateUi runs in both outcomes, after the input text and icon have been set.
                    activity.updateUi()
                }
            } else if (!AgrService.canConnected) {
                val activity = target as AgrBelgiumLoadProcedureActivity
                (activity.binding.deviceIdInput as EditText).setText("")
                (activity.binding.deviceStatusIcon as ImageView).setImageResource(R.drawable.ic_false)
                activity.updateUi()
            }
        }
    }

    /**
     * Refreshes the devices list and the queue counter. Status and device updates call
     * invalidateViews, which redraws the visible rows through the existing adapter without
     * replacing it. Queue changes write the size into the first menu item.
     */
    private fun onDevicesAction(intent: Intent) {
        if (intent.action != null) {
            val action = intent.action!!
            when (action) {
                "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS", "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES" -> {
                    (target as AgrDevicesActivity).binding.deviceList.invalidateViews()
                }
                "nl.filogic.drivers.agr.ACTION_CAN_QUEUE_CHANGED" -> {
                    val agrDevicesActivity = target as AgrDevicesActivity
                    // A queue broadcast that arrives while the activity's menu is still null is
                    // dropped, not kept for later.
                    if (agrDevicesActivity.menu != null) {
                        // A missing queueSize extra reads as 0. Example: queueSize 7 sets the
                        // first item's title to "7".
                        val intExtra = intent.getIntExtra("queueSize", 0)
                        agrDevicesActivity.menu.getItem(0).setTitle("" + intExtra)
                    }
                }
            }
        }
    }

    /**
     * Serves the load procedure screen; the context parameter is unused. A changed input setting
     * re-checks manual input, then rescans, then shows a short toast (duration 0 is
     * Toast.LENGTH_SHORT). A VDM sync result re-enables the sync button and passes the request to
     * the view model.
     */
    private fun onLoadProcedureAction(context: Context, intent: Intent) {
        if (intent.action != null) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    "nl.filogic.drivers.AgrLoadProcedureActivity.action.INPUT_SETTING_CHANGED" -> {
                        (target as AgrLoadProcedureActivity).viewModel.checkAndSetManualInput()
                        (target as AgrLoadProcedureActivity).viewModel.reScan()
                        Toast.makeText((target as AgrLoadProcedureActivity).applicationContext, "Input instellingen veranderd", 0).show()
                    }
                    "nl.filogic.drivers.AgrLoadProcedureActivity.action.SYNC_VDM" -> {
                        val binding = (target as AgrLoadProcedureActivity).binding
                        // The button is re-enabled before the extra is checked. It therefore comes
                        // back whether or not a sync request was found.
                        binding.syncVdmButton.isEnabled = true
                        // Without the serialized request, a long toast reports that the VDM was
                        // not found, and the view model is not called.
                        if (!intent.hasExtra("nl.filogic.drivers.AgrLoadProcedureActivity.extra.EXTRA_SYNC_REQUEST")) {
                            Toast.makeText((target as AgrLoadProcedureActivity).applicationContext, (target as AgrLoadProcedureActivity).getString(R.string.agr_sync_vdm_not_found), 1).show()
                            return
                        }
                        // The extra is cast to AgrSyncRequest, so an extra of another type throws
                        // ClassCastException here.
                        val agrSyncRequest = intent.getSerializableExtra("nl.filogic.drivers.AgrLoadProcedureActivity.extra.EXTRA_SYNC_REQUEST") as AgrSyncRequest
                        // The toast shows the request's vdm value followed by the synced text,
                        // before the view model processes the request.
                        Toast.makeText((target as AgrLoadProcedureActivity).applicationContext, agrSyncRequest.vdm + " " + (target as AgrLoadProcedureActivity).getString(R.string.agr_synced), 1).show()
                        (target as AgrLoadProcedureActivity).viewModel.processSyncVdm(agrSyncRequest)
                    }
                }
            }
        }
    }

    /**
     * Drives the AGR monitor screen. Each action maps to one refresh of the connection state, the
     * CAN status, device rows, transport state or dialogs. The context is used only for the GPS
     * icon.
     */
    private fun onMonitorAction(context: Context, intent: Intent) {
        if (intent.action != null) {
            // The device is looked up once, before dispatch, from the "deviceId" extra, which
            // defaults to 0. It is null for unknown ids, and most device-specific branches check
            // for that before using it.
            val device = AgrService.findDeviceById(intent.getIntExtra("deviceId", 0))
            val action = intent.action!!
            when (action) {
                "nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE" -> {
                    (target as AgrMonitorActivity).updateConnectionState()
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_WAIT_FOR_DRIVING" -> {
                    if (device != null) {
                        (target as AgrMonitorActivity).showDeviceState(device)
                    }
                }
                "nl.filogic.drivers.agr.ACTION_SESSION_CANCELLED", "nl.filogic.drivers.agr.ACTION_SWAP_COMPLETE" -> {
                    (target as AgrMonitorActivity).recreate()
                }
                "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS" -> {
                    val activity = target as AgrMonitorActivity
                    // The global CAN status is updated first. Then each monitored device's row
                    // gets its own CAN status.
                    activity.updateCanStatus()
                    for (sensorDevice in AgrService.getMonitoredDevices() as ArrayList<SensorDevice>) {
                        activity.updateDeviceCanStatus(sensorDevice)
                    }
                }
                "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_PROGRESS" -> {
                    if (device != null) {
                        // The percentage is truncated toward zero by toInt(), and %% prints a
                        // literal percent sign. Example: 87.9 shows the confirming text followed
                        // by "(87%)".
                        val doubleExtra = intent.getDoubleExtra("progressPercentage", 0.0)
                        val activity = target as AgrMonitorActivity
                        (activity.getDeviceViews(device).statusText as TextView).setText(String.format(Locale.getDefault(), "%s (%d%%)", activity.getString(R.string.agr_confirming_new_state), doubleExtra.toInt()))
                    }
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE" -> {
                    AppLogger.log("AGR_MONITOR_ACTIVITY", "Rebuilding interface after " + device.deviceId + " " + device.vehicleType + " is alive")
                    val activity = target as AgrMonitorActivity
                    // A device coming back alive rebuilds the whole interface instead of one row,
                    // and only then refreshes the device data into it.
                    activity.rebuildInterface()
                    activity.refreshDevices()
                }
                "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY" -> {
                    val activity = target as AgrMonitorActivity
                    // The activity line shows the description of the current code from
                    // AppSettings, resolved with the application context.
                    activity.binding.activityText.setText(AppSettings.getCurrentCode(activity.applicationContext).getDescription(activity.applicationContext))
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOAD_CANCELLED" -> {
                    val stringExtra = intent.getStringExtra("nl.filogic.drivers.agr.EXTRA_DEVICE_UNLOAD_CANCELLED_MESSAGE")
                    // The dialog can be cancelled, and OK only dismisses it because its listener
                    // is null. The message is the text carried in the cancellation broadcast; a
                    // missing extra leaves it null.
                    val alertDialogBuilder2 = AlertDialogBuilder(target as AgrMonitorActivity)
                    alertDialogBuilder2.setCancelable(true)
                    alertDialogBuilder2.setTitle(R.string.agr_unload_canceled_dialog)
                    alertDialogBuilder2.setMessage(stringExtra)
                    alertDialogBuilder2.setPositiveButton(R.string.ok, null)
                    // The second button's click goes to a ReceiverClickListener built with this
                    // receiver and selector 3.
                    alertDialogBuilder2.setNegativeButton("Meer info", ReceiverClickListener(this, 3))
                    alertDialogBuilder2.create().show()
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_TRANSPORT_ENDED", "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED" -> {
                    if (device != null) {
                        (target as AgrMonitorActivity).updateTransportState(device)
                    }
                }
                "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES" -> {
                    for (sensorDevice in AgrService.getMonitoredDevices() as ArrayList<SensorDevice>) {
                        (target as AgrMonitorActivity).updateDevice(sensorDevice)
                    }
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED" -> {
                    (target as AgrMonitorActivity).refreshDevices()
                }
                "nl.filogic.drivers.agr.ACTION_DIGIVDM_RECEIVED_WEIGHT" -> {
                    val stringExtra2 = intent.getStringExtra("nl.filogic.drivers.agr.EXTRA_DIGIVDM_VDM")
                    val intExtra2 = intent.getIntExtra("nl.filogic.drivers.agr.EXTRA_DIGIVDM_WEIGHT", 0)
                    // Every session device has its transport state refreshed first. The weight
                    // dialog appears only when the session has at least one device.
                    val sessionDevices = AgrService.getSessionDevices()
                    for (sensorDevice in sessionDevices as ArrayList<SensorDevice>) {
                        (target as AgrMonitorActivity).updateTransportState(sensorDevice)
                    }
                    if (!sessionDevices.isEmpty()) {
                        val agrMonitorActivity: Context = target as AgrMonitorActivity
                        val alertDialogBuilder3 = AlertDialogBuilder(agrMonitorActivity)
                        alertDialogBuilder3.setCancelable(true)
                        alertDialogBuilder3.setTitle("DigiVDM gewicht ontvangen")
                        // The message is two lines: the VDM label with the VDM, then the weight
                        // label with the weight. A missing weight extra prints 0, and a missing
                        // VDM extra prints "null".
                        alertDialogBuilder3.setMessage(agrMonitorActivity.getString(R.string.agr_vdm_summary) + ": " + stringExtra2 + "\n" + agrMonitorActivity.getString(R.string.stop_detail_weight) + ": " + intExtra2)
                        alertDialogBuilder3.setPositiveButton(R.string.ok, null)
                        alertDialogBuilder3.create().show()
                    }
                }
                "nl.filogic.drivers.ACTION_GPS_INACCURATE" -> {
                    // The GPS status icon in the monitor binding is refreshed with a null third
                    // argument.
                    GlobalHelper.updateGpsStatusIcon(context, (target as AgrMonitorActivity).binding.gpsIcon, null)
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_WEIGHT_ENTRY_NEEDED" -> {
                    (target as AgrMonitorActivity).showWeightEntry(device, true)
                }
                "nl.filogic.drivers.ACTION_UPDATE_UI" -> {
                    (target as AgrMonitorActivity).updateUi()
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_LOADED" -> {
                    // A loaded device shows its new state. Its load counter is then formatted with
                    // %d in the default locale, which may add locale digits.
                    if (device != null) {
                        val activity = target as AgrMonitorActivity
                        activity.showDeviceState(device)
                        (activity.getDeviceViews(device).loadCountText as TextView).setText(String.format(Locale.getDefault(), "%d", device.loadCount))
                    }
                }
                "nl.filogic.drivers.agr.ACTION_DISTURBANCE_DETECTED" -> {
                    // Each monitored device's disturbance cell shows the localized yes or no from
                    // its isDisturbance flag.
                    for (sensorDevice in AgrService.getMonitoredDevices() as ArrayList<SensorDevice>) {
                        val activity = target as AgrMonitorActivity
                        val text = if (sensorDevice.isDisturbance) activity.getString(R.string.yes) else activity.getString(R.string.no)
                        (activity.getDeviceViews(sensorDevice).disturbanceText as TextView).setText(text)
                    }
                }
            }
        }
    }

    /**
     * Drives the swap screen. Broadcasts about any device other than the activity's swapDevice are
     * dropped before the action is checked.
     */
    private fun onSwapAction(intent: Intent) {
        if (intent.action != null) {
            val device = AgrService.findDeviceById(intent.getIntExtra("deviceId", 0))
            val agrSwapActivity = target as AgrSwapActivity
            // The test uses reference identity (!==), so it passes only when the lookup returns
            // the very object the activity holds. A null lookup passes only if swapDevice is null
            // too.
            if (device !== agrSwapActivity.swapDevice) {
                return
            }
            val action = intent.action!!
            when (action) {
                "nl.filogic.drivers.agr.ACTION_DEVICE_WAIT_FOR_DRIVING" -> {
                    // isReceivingLoad picks which events finish the screen. When it is false,
                    // wait-for-driving and unloaded react; when it is true, only loaded does.
                    // Progress and bounce-stopped update the text either way.
                    if (!agrSwapActivity.isReceivingLoad) {
                        (agrSwapActivity.binding.statusText as TextView).setText(R.string.agr_drive_to_confirm_swap)
                    }
                }
                "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_PROGRESS" -> {
                    // Same rule as the monitor: the percentage is truncated and followed by a
                    // literal percent sign, so 42.6 shows "(42%)".
                    val doubleExtra2 = intent.getDoubleExtra("progressPercentage", 0.0)
                    (agrSwapActivity.binding.statusText as TextView).setText(String.format(Locale.getDefault(), "%s (%d%%)", agrSwapActivity.getString(R.string.agr_confirming_new_state), doubleExtra2.toInt()))
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED" -> {
                    if (!agrSwapActivity.isReceivingLoad) {
                        (agrSwapActivity.binding.statusText as TextView).setText(R.string.agr_load_transferred)
                        (agrSwapActivity.binding.swapImage as ImageView).setImageResource(R.drawable.agr_swap_2)
                        // The screen closes right after the transfer text and image are set, so
                        // they are visible only until finish takes effect.
                        agrSwapActivity.finish()
                    }
                }
                "nl.filogic.drivers.agr.ACTION_DEVICE_LOADED" -> {
                    if (agrSwapActivity.isReceivingLoad) {
                        (agrSwapActivity.binding.statusText as TextView).setText(R.string.agr_load_transferred)
                        (agrSwapActivity.binding.swapImage as ImageView).setImageResource(R.drawable.agr_swap_4)
                        // Only the receiving side announces ACTION_SWAP_COMPLETE. The monitor
                        // handler answers it by recreating its activity.
                        LocalBroadcaster.getInstance(agrSwapActivity).sendBroadcast(Intent("nl.filogic.drivers.agr.ACTION_SWAP_COMPLETE"))
                        agrSwapActivity.finish()
                    }
                }
                "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED" -> {
                    (agrSwapActivity.binding.statusText as TextView).setText(R.string.agr_transfer_load_now)
                }
            }
        }
    }

    /**
     * Every kind assumes a specific type for target, and the cast in its branch throws
     * ClassCastException if the receiver was registered with a mismatched pair. Kinds 0 to 28 are
     * handled explicitly. Any other value is treated as a Bluetooth adapter state broadcast for a
     * DorretroDongle.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // kind is fixed at construction, so one receiver instance always takes the same branch no
        // matter which broadcast arrives.
        when (this.kind) {
            // Every broadcast is forwarded, whatever its action or extras, and the intent itself
            // is not passed on.
            0 -> {
                (target as BroadcastListener).onBroadcast()
            }
            // The whole intent goes to the ServiceHolder, with no action check at this level.
            1 -> {
                (target as ServiceHolder).handleIntent(intent)
            }
            2 -> {
                onConnectivityChanged(context)
            }
            // The activity log reloads the page the pager is showing now, so the visible page
            // reflects the new activity.
            3 -> {
                val action = intent.action
                if (action != null && action == "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY") {
                    val activityLogActivity = target as ActivityLogActivity
                    activityLogActivity.loadPage((activityLogActivity.binding.viewPager as ViewPager).currentItem)
                }
            }
            // Any screen registered with kind 4 closes on the close-all action; a missing action
            // is ignored.
            4 -> {
                val action = intent.action
                if (action != null && action == "nl.filogic.drivers.ACTION_CLOSE_ALL") {
                    (target as BaseActivity).finish()
                }
            }
            // Kinds 5 to 9 delegate to the handlers above. The context is passed only where the
            // handler takes it.
            5 -> onDetailAction(intent)
            6 -> onPreviewAction(intent)
            7 -> onBelgiumLoadProcedureAction(intent)
            8 -> onDevicesAction(intent)
            9 -> onLoadProcedureAction(context, intent)
            // The message log screen refreshes on device and CAN interface changes. A new log
            // message rebuilds the shared adapter from the full message list.
            10 -> {
                if (intent.action != null) {
                    val action = intent.action!!
                    when (action) {
                        "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES", "nl.filogic.drivers.agr.ACTION_CAN_INTERFACE_CLOSED", "nl.filogic.drivers.agr.ACTION_CAN_INTERFACE_OPENED" -> {
                            (target as AgrMessageLogActivity).refreshLog()
                        }
                        "nl.filogic.drivers.agr.ACTION_NEW_LOG_MESSAGE" -> {
                            // Clearing first and then adding every message keeps the adapter an
                            // exact copy of the log, with no duplicates. logAdapter is static, so
                            // this also changes whatever screen currently shows it.
                            AgrMessageLogActivity.logAdapter.clear()
                            AgrMessageLogActivity.logAdapter.addAll(AppSettings.messageLog.getMessages())
                            AgrMessageLogActivity.logAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            11 -> onMonitorAction(context, intent)
            12 -> onSwapAction(intent)
            // The dashboard refreshes its devices on both CAN status and device updates; any other
            // action is ignored.
            13 -> {
                if (intent.action != null) {
                    val action = intent.action!!
                    if (action == "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS" || action == "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES") {
                        (target as AgrBelgiumDashboardFragment).refreshDevices()
                    }
                }
            }
            // The AGR service handler. It decodes CAN messages into device state, applies queued
            // device edits, checks unloads when driving starts, and tracks distance for Belgian
            // sessions. Nothing at all runs while canService is null, and that includes the
            // location actions.
            14 -> {
                if (intent.action != null) {
                    val agrService = target as AgrService
                    if (agrService.canService != null) {
                        // These two states are the ones that count as acceptable pressure later,
                        // when driving starts after an unload.
                        val betweenLimits = PressureState.PRESSURE_STATE_BETWEEN_LOW_HIGH_LIMIT
                        val belowLimit = PressureState.PRESSURE_STATE_BELOW_LOW_LIMIT
                        when (intent.action) {
                            "nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE" -> {
                                // The message is logged before it is decoded, so even messages
                                // with unknown opcodes reach CanMessageLog.
                                val canMessage = intent.getSerializableExtra("message") as CanMessage
                                val sensorDevice6 = AgrService.findDeviceById(canMessage.deviceId)
                                CanMessageLog.add(agrService, canMessage, true)
                                // fromValue gives null for an unknown opcode. The rest is then
                                // skipped, including the notification, sort and broadcast at the
                                // end.
                                val opcode = CanOpcode.fromValue(canMessage.opcode)
                                if (opcode != null) {
                                    // Dispatch uses the enum position of the opcode, not its wire
                                    // value. Ordinals 1, 3 and 9 have handlers; any other known
                                    // opcode goes straight to the shared notification, sort and
                                    // broadcast at the end.
                                    val ordinal = opcode.ordinal
                                    if (ordinal != 1) {
                                        if (ordinal != 3) {
                                            if (ordinal == 9) {
                                                // A variable report from an unknown device returns
                                                // at once, without the shared notification, sort and
                                                // broadcast.
                                                if (sensorDevice6 == null) {
                                                    return
                                                }
                                                val value3 = canMessage.value
                                                // For ordinal 9, the message's varIndex is decoded
                                                // with the same CanOpcode lookup, and its ordinal
                                                // chooses which device property the value sets. An
                                                // unknown varIndex gives null, matches no branch,
                                                // and leaves the device unchanged.
                                                when (CanOpcode.fromValue(canMessage.varIndex)?.ordinal) {
                                                    12 -> {
                                                        val vehicleType = sensorDevice6.vehicleType
                                                        val unknownType = VehicleType.UNKNOWN
                                                        // This check runs before the type below is stored. A
                                                        // device with no type or the UNKNOWN type that
                                                        // reports 2 turns on automatic end transport, is
                                                        // announced back alive, and is marked alive. A
                                                        // device that already has a known type skips all of
                                                        // this.
                                                        if ((vehicleType == null || sensorDevice6.vehicleType == unknownType) && canMessage.value == 2L) {
                                                            PreferencesUtil.setBoolean(agrService, "PREF_AGR_AUTOMATIC_END_TRANSPORT", true)
                                                            AppLogger.log("AgrService", "AUTOMATIC END TRANSPORT ENABLED (NEW OPLEGGER CONNECTED)")
                                                            val intent2 = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE")
                                                            intent2.putExtra("deviceId", canMessage.deviceId)
                                                            LocalBroadcaster.getInstance(agrService).sendBroadcast(intent2)
                                                            agrService.markDeviceAlive(sensorDevice6)
                                                        }
                                                        // The code is matched by a linear scan over
                                                        // VehicleType. When nothing matches, the device
                                                        // falls back to UNKNOWN; it does not keep its
                                                        // previous type.
                                                        val typeCode = canMessage.value
                                                        var matchedType = unknownType
                                                        for (candidate in VehicleType.values()) {
                                                            if (candidate.code == typeCode) {
                                                                matchedType = candidate
                                                                break
                                                            }
                                                        }
                                                        sensorDevice6.vehicleType = matchedType
                                                        // isFullyLoaded is set on every type report, matched
                                                        // or not, and the device list is saved right away.
                                                        sensorDevice6.isFullyLoaded = true
                                                        AgrService.saveDevices(agrService)
                                                    }
                                                    13 -> {
                                                        // The raw limit is stored and saved at once. The
                                                        // pressure handler below compares readings against
                                                        // these limits.
                                                        sensorDevice6.lowPressureLimit = canMessage.value
                                                        AgrService.saveDevices(agrService)
                                                    }
                                                    14 -> {
                                                        sensorDevice6.highPressureLimit = canMessage.value
                                                        AgrService.saveDevices(agrService)
                                                    }
                                                    16 -> {
                                                        // When the reported value differs from
                                                        // DeviceConfig.EXPECTED_VALUE, two writes are queued
                                                        // and no reads happen in this pass. When it matches,
                                                        // four variables are read back instead.
                                                        val expectedValue = DeviceConfig.EXPECTED_VALUE
                                                        if (value3 != expectedValue) {
                                                            agrService.canService.writeVariable(sensorDevice6.deviceId, 0, 175, expectedValue)
                                                            agrService.canService.writeVariable(sensorDevice6.deviceId, 1, 174, 4L)
                                                        } else {
                                                            agrService.canService.readVariable(sensorDevice6.deviceId, 1, 172)
                                                            agrService.canService.readVariable(sensorDevice6.deviceId, 1, 173)
                                                            agrService.canService.readVariable(sensorDevice6.deviceId, 0, 35)
                                                            agrService.canService.readVariable(sensorDevice6.deviceId, 1, 174)
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // The first message from an unknown device registers
                                            // it and requests one variable read. The early return
                                            // skips the notification, sort and update broadcast
                                            // for this message.
                                            if (sensorDevice6 == null) {
                                                AppLogger.log("AgrService", "New sensor device found and added: " + canMessage.deviceId + "\n")
                                                val sensorDevice4 = SensorDevice(canMessage.deviceId)
                                                AgrService.devices.add(sensorDevice4)
                                                agrService.canService.readVariable(sensorDevice4.deviceId, 0, 175)
                                                return
                                            }
                                            // A device that had gone silent is announced back
                                            // alive before it is marked alive, so listeners hear
                                            // about it once per return.
                                            if (!sensorDevice6.isAlive) {
                                                val intent4 = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE")
                                                intent4.putExtra("deviceId", canMessage.deviceId)
                                                LocalBroadcaster.getInstance(agrService).sendBroadcast(intent4)
                                                agrService.markDeviceAlive(sensorDevice6)
                                            }
                                            // Here varId is decoded the same way. Ordinal 10
                                            // carries a state code and ordinal 11 a raw pressure;
                                            // any other variable only refreshes aliveness above.
                                            val variable = CanOpcode.fromValue(canMessage.varId).ordinal
                                            if (variable == 10) {
                                                val value = canMessage.value
                                                var pressureState: PressureState? = null
                                                // Linear scan over PressureState codes. An unmatched
                                                // code leaves pressureState null, and the unload
                                                // check treats null as unacceptable pressure.
                                                for (candidate in PressureState.values()) {
                                                    if (candidate.code == value) {
                                                        pressureState = candidate
                                                        break
                                                    }
                                                }
                                                sensorDevice6.pressureState = pressureState
                                            } else if (variable == 11) {
                                                val value2 = canMessage.value
                                                sensorDevice6.pressureValue = value2
                                                // The limits are exclusive on the outside. Example
                                                // with low 200 and high 800: 150 is below, 900 is
                                                // above, and both 200 and 800 count as between.
                                                if (value2 < sensorDevice6.lowPressureLimit) {
                                                    sensorDevice6.pressureState = belowLimit
                                                } else if (value2 > sensorDevice6.highPressureLimit) {
                                                    sensorDevice6.pressureState = PressureState.PRESSURE_STATE_ABOVE_HIGH_LIMIT
                                                } else {
                                                    sensorDevice6.pressureState = betweenLimits
                                                }
                                                // With the debug preference on, one log line is
                                                // queued per pressure reading. It holds the vehicle
                                                // type name, device id, pressure, low and high
                                                // limits, and the state.
                                                if (PreferencesUtil.getBoolean(agrService.applicationContext, "PREF_AGR_DEBUG_PRESSURE", false)) {
                                                    val applicationContext = agrService.applicationContext
                                                    val locale = Locale.getDefault()
                                                    val args = arrayOfNulls<Any>(6)
                                                    val vehicleType = sensorDevice6.vehicleType
                                                    val resourcesContext = agrService.applicationContext
                                                    args[0] = resourcesContext.resources.getString(vehicleType.nameRes)
                                                    args[1] = sensorDevice6.deviceId
                                                    args[2] = sensorDevice6.pressureValue
                                                    args[3] = sensorDevice6.lowPressureLimit
                                                    args[4] = sensorDevice6.highPressureLimit
                                                    args[5] = sensorDevice6.pressureState
                                                    ServerQueueService.enqueueLog(applicationContext, String.format(locale, "[%s %d] Druk: %s, Limiet: %d/%d (%s)", *args))
                                                }
                                            }
                                        }
                                    } else if (sensorDevice6 != null) {
                                        // A heartbeat from a known device announces it back alive
                                        // if needed, then refreshes its timestamp.
                                        if (!sensorDevice6.isAlive) {
                                            val intent3 = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE")
                                            intent3.putExtra("deviceId", canMessage.deviceId)
                                            LocalBroadcaster.getInstance(agrService).sendBroadcast(intent3)
                                            agrService.markDeviceAlive(sensorDevice6)
                                        }
                                        sensorDevice6.updateTimestampAndMarkAlive()
                                    } else {
                                        // An unknown device is registered on its first heartbeat
                                        // as well. Unlike the ordinal 3 path, there is no return,
                                        // so the shared tail below still runs.
                                        AppLogger.log("AgrService", "New sensor device found and added: " + canMessage.deviceId + "\n")
                                        val sensorDevice3 = SensorDevice(canMessage.deviceId)
                                        AgrService.devices.add(sensorDevice3)
                                        agrService.canService.readVariable(sensorDevice3.deviceId, 0, 175)
                                    }
                                    // The shared tail updates the notification, re-sorts the
                                    // devices, broadcasts the update, and runs checkAgr, in that
                                    // order. Listeners therefore always read an already sorted
                                    // list.
                                    agrService.updateNotification()
                                    val sortChain = SortChain()
                                    val vehicleComparator = AgrService.vehicleComparator
                                    if (sortChain.locked) {
                                        throw UnsupportedOperationException("Comparator ordering cannot be changed after the first comparison is performed")
                                    }
                                    val comparators = sortChain.comparators
                                    // The vehicle comparator is added first and the alive
                                    // comparator second, so aliveness only breaks ties between
                                    // devices that compare equal by vehicle.
                                    comparators.add(vehicleComparator)
                                    val aliveComparator = AgrService.aliveComparator
                                    if (sortChain.locked) {
                                        throw UnsupportedOperationException("Comparator ordering cannot be changed after the first comparison is performed")
                                    }
                                    comparators.add(aliveComparator)
                                    // The static device list is sorted in place, which changes the
                                    // order every reader of AgrService.devices sees.
                                    Collections.sort(AgrService.devices, sortChain)
                                    LocalBroadcaster.getInstance(agrService).sendBroadcast(Intent("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES"))
                                    agrService.checkAgr()
                                }
                            }
                            "nl.filogic.drivers.agr.ACTION_ADD_DEVICE_CHANGES_TO_QUEUE" -> {
                                // Applies edits made elsewhere. The known device is renamed and
                                // saved, and then each queued CAN change is written out.
                                if (intent.extras != null) {
                                    val i2 = intent.extras!!.getInt("deviceId", 0)
                                    val string3 = intent.extras!!.getString("deviceName")
                                    val sensorDevice7 = AgrService.findDeviceById(i2)
                                    val sensorDeviceChanges = intent.extras!!.getSerializable("changes") as SensorDeviceChanges?
                                    if (sensorDevice7 != null) {
                                        sensorDevice7.name = string3
                                        AgrService.saveDevices(context)
                                    }
                                    // Each write uses the change's own deviceId, varId, varIndex
                                    // and value, not the deviceId extra. Changes are still written
                                    // when no device matches that extra.
                                    for (canMessage2 in sensorDeviceChanges!!.changes) {
                                        agrService.canService.writeVariable(canMessage2.deviceId, canMessage2.varId, canMessage2.varIndex, canMessage2.value)
                                    }
                                }
                            }
                            "nl.filogic.drivers.ACTION_LOCATION_START" -> {
                                // Driving has started. Only session devices in the states with
                                // ordinals 2 and 4 are checked; every other state is skipped.
                                // Without a session, nothing happens.
                                if (AgrService.session != null) {
                                    for (device in AgrService.getSessionDevices() as ArrayList<SensorDevice>) {
                                        val stateOrdinal = device.agrState.ordinal
                                        if (stateOrdinal != 2) {
                                            if (stateOrdinal != 4) {
                                                continue
                                            }
                                            // For ordinal 4, an unload counts as cancelled when
                                            // the pressure is neither below the low limit nor
                                            // between the limits, or when the device is dead.
                                            // Example: a null or above-high state cancels the
                                            // unload.
                                            if (device.pressureState != belowLimit && device.pressureState != betweenLimits || !device.isAlive) {
                                                // A dead device gets its own message. Otherwise the
                                                // message blames the pressure.
                                                val message = if (!device.isAlive) {
                                                    agrService.getString(R.string.agr_unload_canceled_device_dead_message)
                                                } else {
                                                    agrService.getString(R.string.agr_unload_canceled_message)
                                                }
                                                // With system notifications on, an event is queued
                                                // together with a system notification. Otherwise
                                                // only an overlay dialog is shown, with OK and a
                                                // second button.
                                                if (AppSettings.useSystemNotifications) {
                                                    ServerQueueService.enqueueEvent(agrService, 986.toString(), AgrService.getSessionSummary())
                                                    AgrHelper.showNotification(agrService.applicationContext, agrService.getString(R.string.agr_unload_canceled_dialog), message)
                                                } else {
                                                    OverlayMessageService.showDialog(agrService, "dialog_tag_agr_unload_cancelled", agrService.getString(R.string.agr_unload_canceled_dialog), message, agrService.getString(R.string.ok), "Meer info", null)
                                                }
                                                AppLogger.log("AGR_PRESSURE", "UNLOAD CANCELLED: " + AgrService.getSessionSummary())
                                                // The cancelled unload returns the device to waiting
                                                // for an unload signal and clears its unload place
                                                // and time.
                                                device.agrState = AgrState.WAIT_FOR_UNLOAD_SIGNAL
                                                device.unloadLocation = null
                                                device.unloadDateTime = null
                                                val loadedIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_LOADED")
                                                loadedIntent.putExtra("deviceId", device.deviceId)
                                                val cancelledIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_UNLOAD_CANCELLED")
                                                cancelledIntent.putExtra("nl.filogic.drivers.agr.EXTRA_DEVICE_UNLOAD_CANCELLED_MESSAGE", message)
                                                // Cancelled is sent before loaded. The monitor
                                                // therefore shows the cancel dialog and then redraws
                                                // the device as loaded.
                                                LocalBroadcaster.getInstance(agrService).sendBroadcast(cancelledIntent)
                                                LocalBroadcaster.getInstance(agrService).sendBroadcast(loadedIntent)
                                            } else {
                                                // The sound is off by default. When the preference
                                                // is on, a ringtone is played from a resource URI
                                                // inside this app's own package.
                                                if (PreferencesUtil.getBoolean(agrService, "PREF_AGR_DRIVE_AFTER_UNLOAD_SOUND", false)) {
                                                    RingtoneManager.getRingtone(agrService, Uri.parse("android.resource://" + agrService.packageName + "/2131820557")).play()
                                                }
                                                val rest = AgrState.REST
                                                device.agrState = rest
                                                device.isTransportEnded = true
                                                // The count returned by registerUnload is added to
                                                // the device's unload count instead of replacing it.
                                                val unloads = AgrService.registerUnload(agrService, device, false)
                                                device.unloadCount = device.unloadCount + unloads
                                                val unloadedIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED")
                                                unloadedIntent.putExtra("deviceId", device.deviceId)
                                                LocalBroadcaster.getInstance(agrService).sendBroadcast(unloadedIntent)
                                                if (device.vdmCode != null) {
                                                    agrService.applicationContext as AppSettings
                                                    AppSettings.getInstance()
                                                }
                                                // This preference defaults to true here, so an unset
                                                // preference still ends the transport, unless the
                                                // session's previous load selection was COMBINATION.
                                                if (PreferencesUtil.getBoolean(agrService, "PREF_AGR_AUTOMATIC_END_TRANSPORT", true) && AgrService.session.previousLoadSelectionType != LoadSelectionType.COMBINATION) {
                                                    device.agrState = rest
                                                    AppLogger.log("AgrService", "AUTOMATIC END TRANSPORT FOR " + device.deviceId)
                                                    AgrService.endTransport(agrService, device)
                                                }
                                            }
                                            // The session is saved once for every device in the
                                            // ordinal 4 state, whichever outcome it had.
                                            AgrService.saveSession(agrService)
                                            continue
                                        }
                                        // In the ordinal 2 state, a disconnected CAN returns from
                                        // the whole handler, so the remaining session devices are
                                        // not examined.
                                        if (!AgrService.canConnected) {
                                            return
                                        }
                                        // An alive device in this state when driving starts queues
                                        // an event and logs a warning with the session summary.
                                        if (device.isAlive) {
                                            ServerQueueService.enqueueEvent(agrService, 987.toString(), AgrService.getSessionSummary())
                                            AppLogger.log("AGR_PRESSURE", "DRIVING WITHOUT LOAD SIGNAL: " + AgrService.getSessionSummary())
                                        }
                                    }
                                    // Ends the handler after the loop, once every session device
                                    // has been examined.
                                    return
                                }
                            }
                            "nl.filogic.drivers.agr.ACTION_OPEN_CAN_INTERFACE_ERROR" -> {
                                // CAN interface open errors show the message extra as a long
                                // toast.
                                Toast.makeText(context, intent.getStringExtra("message"), 1).show()
                            }
                            "nl.filogic.drivers.agr.ACTION_DEBUG_CHECK_AGR_AFTER_MESSAGE" -> {
                                agrService.checkAgr()
                            }
                            "nl.filogic.drivers.ACTION_LOCATION_CHANGED" -> {
                                // The current location is stored on every location broadcast, even
                                // when no session exists.
                                AgrService.currentLocation = LocationService.getLastLocation()
                                val session = AgrService.session
                                // Distance is counted only for sessions that are not NETHERLANDS
                                // and only while a location tracker exists.
                                if (session != null && agrService.locationTracker != null && session.agrType != AgrType.NETHERLANDS) {
                                    val previousLocation = AgrService.previousLocation
                                    if (previousLocation != null) {
                                        // Location.distanceTo returns metres. Example: an odometer
                                        // at 14 900 plus 150 reaches 15 050, so a message is sent
                                        // and the odometer resets to 0, dropping the extra 50.
                                        val distance = previousLocation.distanceTo(AgrService.currentLocation).toDouble()
                                        AgrService.session.belgiumSettings.odometer = AgrService.session.belgiumSettings.odometer + distance
                                        // Belgian sessions report an intermediate position every 15 km
                                        if (AgrService.session.belgiumSettings.odometer >= 15000.0) {
                                            AppLogger.warn("AgrService", "AGR Belgium: Passed 15 kilometres, sending message...")
                                            val vlm = AgrVlm.Builder()
                                                .mbNumber(PreferencesUtil.getString(agrService, "PREF_AGR_MB_NUMBER"))
                                                .dateTime(Timestamp.now(ClockZone.DEFAULT))
                                                .location(AgrService.currentLocation)
                                                .madNumber(AgrService.session.belgiumSettings.madNumber)
                                                .dataComplete(false)
                                                .disturbance(AgrService.session.belgiumSettings.isDisturbance)
                                                .build()
                                            val json = com.bumptech.glide.d_2.b(vlm)
                                            try {
                                                // The position, date (ddMMyyyy) and time (HHmm) are
                                                // added under Opgave and AgrGegevens. If that
                                                // nesting is missing, the failure is only logged and
                                                // the message is still queued.
                                                val details = json.getJSONObject("Opgave").getJSONObject("AgrGegevens")
                                                details.put("TussenGpsLocatie", AgrHelper.formatLocation(vlm.location.latitude, vlm.location.longitude))
                                                details.put("TussenGpsDatum", vlm.dateTime.format("ddMMyyyy"))
                                                details.put("TussenGpsTijd", vlm.dateTime.format("HHmm"))
                                            } catch (e: Exception) {
                                                AppLogger.warn("AGR_LNV_JSON", e.message)
                                            }
                                            // The message is queued with type "5", and only after
                                            // that is the odometer reset.
                                            ServerQueueService.enqueueMessage(agrService, json.toString(), "5")
                                            AgrService.session.belgiumSettings.odometer = 0.0
                                        }
                                    }
                                    // This handler moves the previous location forward only inside
                                    // the qualifying session branch. Each counted distance runs
                                    // from the last fix seen there.
                                    AgrService.previousLocation = AgrService.currentLocation
                                }
                            }
                        }
                    }
                }
            }
            // The event hub service disconnects and stops on close-all, and follows internet
            // availability in both directions.
            15 -> {
                val action = intent.action
                if (action != null) {
                    when (action) {
                        "nl.filogic.drivers.ACTION_CLOSE_ALL" -> {
                            val eventHubService = target as EventHubService
                            eventHubService.disconnect()
                            eventHubService.stopSelf()
                        }
                        "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE" -> {
                            (target as EventHubService).disconnect()
                        }
                        "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE" -> {
                            (target as EventHubService).connect()
                        }
                    }
                }
            }
            // A missing action throws at the !!. The adapter's active code is replaced and the
            // whole list redrawn.
            16 -> {
                if (intent.action!! == "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY") {
                    val activityCodesFragment = target as ActivityCodesFragment
                    activityCodesFragment.adapter.activeCode = AppSettings.getCurrentCode(activityCodesFragment.requireContext())
                    activityCodesFragment.adapter.notifyDataSetChanged()
                }
            }
            // Start-stop changes only refresh the warning. Activity and stop updates rebuild the
            // grid first, so the warning is computed against the new grid.
            17 -> {
                val action = intent.action!!
                when (action) {
                    "nl.filogic.drivers.ACTION_START_STOP_ENABLED" -> {
                        (target as StopDetailFragment).refreshStartStopWarning()
                    }
                    "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY", "nl.filogic.drivers.ACTION_UPDATE_STOPS" -> {
                        val stopDetailFragment = target as StopDetailFragment
                        stopDetailFragment.setupGrid()
                        stopDetailFragment.refreshStartStopWarning()
                    }
                }
            }
            // The stops list reapplies its filter only for ACTION_FILTER; a missing action is
            // ignored.
            18 -> {
                val action = intent.action
                if (action != null && action == "nl.filogic.drivers.ACTION_FILTER") {
                    (target as StopsListFragment).applyFilter()
                }
            }
            // Each broadcast creates a new LoadMessagesTask, because an AsyncTask instance can be
            // executed only once.
            19 -> {
                val action = intent.action!!
                if (action == "nl.filogic.drivers.ACTION_UPDATE_MESSAGES") {
                    LoadMessagesTask(target as MessagesFragment).execute()
                }
            }
            // A missing visibility extra defaults to true.
            20 -> {
                if (intent.action == "nl.filogic.drivers.ACTION_HIDE_MESSAGE_INPUT_AND_SEND") {
                    (target as ChatFragment).viewModel.toggleShowMessageInput(intent.getBooleanExtra("nl.filogic.drivers.EXTRA_INPUT_VISIBLE", true))
                }
            }
            // The newest entry is inserted at index 0, so the history reads newest first. A
            // missing distance extra gives 0.
            21 -> {
                if ("nl.filogic.drivers.ACTION_LOCATION_CHANGED" == intent.action) {
                    val parcelableExtra = intent.getParcelableExtra<Location>("nl.filogic.drivers.EXTRA_LOCATION")
                    if (parcelableExtra != null) {
                        val distance = intent.getFloatExtra("nl.filogic.drivers.EXTRA_DISTANCE_FROM_PREVIOUS", 0.0f)
                        val locationHistoryFragment = target as LocationHistoryFragment
                        locationHistoryFragment.onLocationChanged(parcelableExtra, distance)
                        locationHistoryFragment.history.add(0, LocationEntry(parcelableExtra, distance))
                        locationHistoryFragment.historyAdapter.notifyDataSetChanged()
                        val geocoder = Geocoder(locationHistoryFragment.requireContext(), Locale.getDefault())
                        try {
                            // One result is requested. An empty result throws at [0] and goes to
                            // the catch, which reports the error and leaves the address text
                            // unchanged.
                            val address = geocoder.getFromLocation(parcelableExtra.latitude, parcelableExtra.longitude, 1)!![0]
                            (target as LocationHistoryFragment).binding.addressText.setText(address.getAddressLine(0) + " " + com.bumptech.glide.c_2.t(address.countryCode))
                        } catch (e: Exception) {
                            ErrorReporter.getInstance().report(e)
                        }
                    }
                }
            }
            22 -> {
                if (intent.action!! == "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY") {
                    (target as ActivityQuestionFragment).refreshActivity()
                }
            }
            // A placeholder address carrying the real coordinates is set first. The fragment
            // therefore holds the fix even when the lookup below fails.
            23 -> {
                val action = intent.action
                if (action != null && action == "nl.filogic.drivers.ACTION_LOCATION_CHANGED") {
                    val parcelableExtra2 = intent.getParcelableExtra<Location>("nl.filogic.drivers.EXTRA_LOCATION")
                    if (parcelableExtra2 != null) {
                        val locationFragment = target as LocationFragment
                        LocationFragment.setAddress(locationFragment, "Onbekend adres", "", "", "NL", parcelableExtra2.latitude, parcelableExtra2.longitude)
                        // One device model skips geocoding entirely. On all other models,
                        // Geocoder.isPresent decides between a real lookup and blank address
                        // fields.
                        if (Build.MODEL != "TomTom Bridge") {
                            if (Geocoder.isPresent()) {
                                try {
                                    val list5 = Geocoder((target as LocationFragment).requireContext(), Locale.getDefault()).getFromLocation(parcelableExtra2.latitude, parcelableExtra2.longitude, 1)
                                    if (list5!!.size > 0) {
                                        val address2 = list5[0]
                                        address2.getAddressLine(0)
                                        // The street line joins the thoroughfare and house number
                                        // with a space. The stored coordinates are those of the
                                        // returned address, not of the fix.
                                        LocationFragment.setAddress(target as LocationFragment, address2.thoroughfare + " " + address2.subThoroughfare, address2.locality, address2.postalCode, address2.countryCode, address2.latitude, address2.longitude)
                                    } else {
                                        LocationFragment.setAddress(target as LocationFragment, "Onbekend adres", "", "", "NL", parcelableExtra2.latitude, parcelableExtra2.longitude)
                                    }
                                } catch (e3: Exception) {
                                    ErrorReporter.getInstance().report(e3)
                                }
                            } else {
                                // Without a geocoder, every address field is left blank, but the
                                // fix coordinates are kept.
                                LocationFragment.setAddress(locationFragment, "", "", "", "", parcelableExtra2.latitude, parcelableExtra2.longitude)
                            }
                        } else {
                            // Address lookup always fails on this device; the failure is reported and shown
                            try {
                                throw NullPointerException()
                            } catch (e2: Exception) {
                                ErrorReporter.getInstance().report(e2)
                                // Visibility 8 is View.GONE, so the "Error" text just set is
                                // hidden along with the progress bar.
                                e2.printStackTrace()
                                (locationFragment.binding.statusText as TextView).text = "Error"
                                (locationFragment.binding.statusText as TextView).visibility = 8
                                (locationFragment.binding.progressBar as ProgressBar).visibility = 8
                            }
                        }
                    }
                }
            }
            // The dialog-triggered action ends the questionnaire with result code 0
            // (RESULT_CANCELED) and the activity's result intent. An activity update re-shows the
            // current question.
            24 -> {
                val action = intent.action
                if (action != null) {
                    if (action != "nl.filogic.drivers.ACTION_ACTIVITY_ACTION_DIALOG_TRIGGERED") {
                        if (action == "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY") {
                            val questionnaireActivity2 = target as QuestionnaireActivity
                            val questionnaireState = questionnaireActivity2.state
                            // The question is re-shown only when the state and its history exist
                            // and the history is not empty; otherwise the screen stays as it is.
                            if (questionnaireState != null && questionnaireState.history != null && !questionnaireActivity2.state.history.isEmpty()) {
                                questionnaireActivity2.showQuestion(questionnaireActivity2.state.peekHistory())
                            }
                        }
                    } else {
                        val questionnaireActivity = target as QuestionnaireActivity
                        questionnaireActivity.setResult(0, questionnaireActivity.getResultIntent())
                        questionnaireActivity.finish()
                    }
                }
            }
            // Every action is logged, including a null one. Only the four scanner notifications
            // below have handlers.
            25 -> {
                val action3 = intent.action
                AppLogger.log("ConnectToBelreRioDeviceThread", action3)
                when (action3) {
                    "com.fujitsu.pfu.mobile.device.notify.PfuDeviceDidConnect.msg" -> {
                        ((target as BelreRioDeviceConnectThread).activityRef.get() as BelreRioQuestionFragment).viewModel.setState(BelreRioState.CONNECTED_TO_SCAN_SNAP_DEVICE)
                    }
                    "com.fujitsu.pfu.mobile.device.notify.PfuDeviceDidDisconnect.msg" -> {
                        ((target as BelreRioDeviceConnectThread).activityRef.get() as BelreRioQuestionFragment).scanSession.disconnect()
                    }
                    "com.fujitsu.pfu.mobile.device.notify.PfuListOfDeviceDidChange.msg" -> {
                        // The fragment's scan session is read twice, and each time it is non-null
                        // its device list is passed on. With no session, nothing happens.
                        val connectThread = target as BelreRioDeviceConnectThread
                        val scanSession = (connectThread.activityRef.get() as BelreRioQuestionFragment).scanSession
                        if (scanSession != null) {
                            z0_2.w(scanSession.devices)
                        }
                        val currentSession = (connectThread.activityRef.get() as BelreRioQuestionFragment).scanSession
                        if (currentSession != null) {
                            z0_2.w(currentSession.devices)
                        }
                    }
                    "com.fujitsu.pfu.mobile.device.notify.PfuDeviceFailToConnect.msg" -> {
                        // The failure payload is passed on as read, and it is null when the extra
                        // is missing.
                        z0_2.v(intent.getSerializableExtra("com.fujitsu.pfu.mobile.device.notify.PfuDeviceFailToConnect.data"))
                    }
                }
            }
            // The server service reconnects on restart or reconnect, and follows internet
            // availability. Close-all and close-connection stop it. Any other action returns
            // before the shared shutdown below.
            26 -> {
                val action = intent.action
                if (action != null) {
                    when (action) {
                        "nl.filogic.drivers.ACTION_CLOSE_ALL" -> {
                        }
                        "nl.filogic.drivers.ACTION_RESTART_SERVICE", "nl.filogic.drivers.ACTION_RECONNECT_SERVER" -> {
                            AppLogger.log("SERVER_SERVICE", "received restart ServerService intent")
                            val serverService = target as ServerService
                            // Disconnecting first means a restart always drops the old connection
                            // before opening a new one.
                            serverService.disconnect()
                            serverService.connect()
                            return
                        }
                        "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_NOT_AVAILABLE" -> {
                            (target as ServerService).disconnect()
                            return
                        }
                        "nl.filogic.drivers.ACTION_INTERNET_CONNECTION_AVAILABLE" -> {
                            (target as ServerService).connect()
                            return
                        }
                        "nl.filogic.drivers.ACTION_CLOSE_CONNECTION" -> {
                            val serverService = target as ServerService
                            serverService.disconnect()
                            serverService.stopSelf()
                        }
                        else -> return
                    }
                    // Close-all and close-connection both end with the shared shutdown below
                    val serverService = target as ServerService
                    serverService.disconnect()
                    serverService.stopSelf()
                }
            }
            // A missing action throws at the !!. Close-all stops tracking before stopping the
            // service; restart stops tracking and then starts it again.
            27 -> {
                val action = intent.action!!
                when (action) {
                    "nl.filogic.drivers.ACTION_CLOSE_ALL" -> {
                        val locationService = target as LocationService
                        locationService.stopTracking()
                        locationService.stopSelf()
                    }
                    "nl.filogic.drivers.ACTION_RESTART_SERVICE" -> {
                        AppLogger.log("LOCATIONSERVICE", "Restart LocationService...")
                        val locationService2 = target as LocationService
                        locationService2.stopTracking()
                        locationService2.startTracking()
                    }
                    "nl.filogic.drivers.ACTION_TRIGGER_DRIVING" -> {
                        // The drive state is reset before a new drive is marked detected, and only
                        // then is tracking restarted.
                        LocationService.resetDriveState()
                        (target as LocationService).startDriveDetected()
                        AppLogger.log("LOCATIONSERVICE", "Restart LocationService...")
                        (target as LocationService).stopTracking()
                        (target as LocationService).startTracking()
                    }
                }
            }
            // Empty and null actions are both ignored. The message dialog opens only if the
            // overlay view exists.
            28 -> {
                val action4 = intent.action
                if (!action4.isNullOrEmpty()) {
                    if (action4 != "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY") {
                        if (action4 == "nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG") {
                            val overlayView = (target as OverlayIconService).overlayView
                            if (overlayView != null) {
                                overlayView.showMessageDialog()
                            }
                        }
                    } else {
                        val overlayIconService = target as OverlayIconService
                        val code = AppSettings.getCurrentCode(overlayIconService.applicationContext)
                        for (codeOverlay in overlayIconService.codeOverlays as ArrayList<CodeOverlayView>) {
                            if (codeOverlay != null) {
                                val applicationContext = overlayIconService.applicationContext
                                // Every overlay whose code equals the current code becomes active,
                                // and all others become inactive. Example: with current code A,
                                // overlays A and B become active and inactive, and both are
                                // refreshed.
                                codeOverlay.isActive = code.code == codeOverlay.code.code
                                codeOverlay.refresh(applicationContext)
                            }
                        }
                    }
                }
            }
            else -> if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == 10) {
                (target as DorretroDongle).onBluetoothDisabled()
            }
        }
    }

    /**
     * DEFAULT_KIND is 0, the kind whose branch forwards every broadcast to
     * BroadcastListener.onBroadcast.
     */
    companion object {
        const val DEFAULT_KIND = 0
    }
}
