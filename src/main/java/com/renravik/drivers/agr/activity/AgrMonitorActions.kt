/*
 * Dispatches the monitor's local broadcasts by action name as an extension of AgrMonitorActivity,
 * calling back into its update methods and views. Most cases refresh part of the device rows:
 * state text, load count, disturbance or CAN status. A cancelled session or a completed swap
 * recreates the whole activity. Two cases build dialogs here: a cancelled unload with a link to
 * its markdown help page, and a received DigiVDM weight. Cases that need a device skip quietly
 * when the deviceId extra matches no device.
 */
package com.renravik.drivers.agr.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.renravik.drivers.activity.MarkDownViewActivity
import com.renravik.drivers.agr.service.AgrService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.GlobalHelper
import java.util.Locale
import nl.filogic.drivers.R

/**
 * What the AGR monitor does with the local broadcasts it listens to (AgrMonitorActivity.ACTIONS): the
 * devices' state, bounce-check progress, load count, disturbance and CAN status, a cancelled unload, a
 * cancelled session or a finished swap (the screen is built again), a DigiVDM weight and a weight to enter.
 */
internal fun AgrMonitorActivity.onMonitorAction(context: Context, intent: Intent) {
    if (intent.action != null) {
        // The device is looked up once for all actions from the deviceId extra, which defaults
        // to 0. It is null when no device has that id.
        val device = AgrService.findDeviceById(intent.getIntExtra("deviceId", 0))
        val action = intent.action!!
        when (action) {
            "nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE" -> {
                updateConnectionState()
            }
            "nl.filogic.drivers.agr.ACTION_DEVICE_WAIT_FOR_DRIVING" -> {
                if (device != null) {
                    showDeviceState(device)
                }
            }
            "nl.filogic.drivers.agr.ACTION_SESSION_CANCELLED", "nl.filogic.drivers.agr.ACTION_SWAP_COMPLETE" -> {
                // recreate runs onPause and onResume again, so the receiver is registered anew.
                // The static monitored devices survive it, so the same devices are followed
                // afterwards.
                recreate()
            }
            "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS" -> {
                val activity = this
                activity.updateCanStatus()
                for (sensorDevice in AgrService.getMonitoredDevices()) {
                    activity.updateDeviceCanStatus(sensorDevice)
                }
            }
            "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_PROGRESS" -> {
                if (device != null) {
                    // The percentage is truncated by toInt, so 99.7 shows as "(99%)"; a missing
                    // extra shows 0%.
                    val progress = intent.getDoubleExtra("progressPercentage", 0.0)
                    val activity = this
                    activity.getDeviceViews(device).statusText.setText(String.format(Locale.getDefault(), "%s (%d%%)", activity.getString(R.string.agr_confirming_new_state), progress.toInt()))
                }
            }
            "nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE" -> {
                // The device may be null here; the ?. calls print null and the rebuild still runs.
                AppLogger.info("AGR_MONITOR_ACTIVITY", "Rebuilding interface after " + device?.deviceId + " " + device?.vehicleType + " is alive")
                val activity = this
                // rebuildInterface recreates every row and its texts, then refreshDevices fills
                // them.
                activity.rebuildInterface()
                activity.refreshDevices()
            }
            "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY" -> {
                val activity = this
                activity.binding.activityText.setText(AppSettings.getCurrentCode(activity.applicationContext).getDescription(activity.applicationContext))
            }
            "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOAD_CANCELLED" -> {
                // The message is null when the extra is absent, and the dialog then shows no
                // message text.
                val message = intent.getStringExtra("nl.filogic.drivers.agr.EXTRA_DEVICE_UNLOAD_CANCELLED_MESSAGE")
                val alertDialogBuilder2 = AlertDialog.Builder(this)
                alertDialogBuilder2.setCancelable(true)
                alertDialogBuilder2.setTitle(R.string.agr_unload_canceled_dialog)
                alertDialogBuilder2.setMessage(message)
                alertDialogBuilder2.setPositiveButton(R.string.ok, null)
                // The negative button carries the "Meer info" action, which opens the markdown
                // help file, while OK only closes the dialog. Inside the handler a new intent
                // shadows the broadcast intent.
                alertDialogBuilder2.setNegativeButton("Meer info") { _, _ ->
                    val intent = Intent(applicationContext, MarkDownViewActivity::class.java)
                    intent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/los_proces_geannuleerd.md")
                    // The title is passed as a string resource id, so the extra is an int.
                    intent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.notification)
                    startActivity(intent)
                }
                alertDialogBuilder2.create().show()
            }
            "nl.filogic.drivers.agr.ACTION_DEVICE_TRANSPORT_ENDED", "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED" -> {
                if (device != null) {
                    updateTransportState(device)
                }
            }
            "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES" -> {
                // Each updateDevice call refills the whole list of monitored rows, then updates
                // that device's texts.
                for (sensorDevice in AgrService.getMonitoredDevices()) {
                    updateDevice(sensorDevice)
                }
            }
            "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED" -> {
                refreshDevices()
            }
            "nl.filogic.drivers.agr.ACTION_DIGIVDM_RECEIVED_WEIGHT" -> {
                val vdmNumber = intent.getStringExtra("nl.filogic.drivers.agr.EXTRA_DIGIVDM_VDM")
                // A missing weight extra reads as 0 and is shown as such.
                val weight = intent.getIntExtra("nl.filogic.drivers.agr.EXTRA_DIGIVDM_WEIGHT", 0)
                val sessionDevices = AgrService.getSessionDevices()
                // Session devices, not only the monitored ones, have their transport state
                // refreshed.
                for (sensorDevice in sessionDevices) {
                    updateTransportState(sensorDevice)
                }
                // The weight dialog appears only when a session has devices, but their
                // transport state is refreshed first in every case.
                if (!sessionDevices.isEmpty()) {
                    val agrMonitorActivity: Context = this
                    val alertDialogBuilder3 = AlertDialog.Builder(agrMonitorActivity)
                    alertDialogBuilder3.setCancelable(true)
                    alertDialogBuilder3.setTitle("DigiVDM gewicht ontvangen")
                    alertDialogBuilder3.setMessage(agrMonitorActivity.getString(R.string.agr_vdm_summary) + ": " + vdmNumber + "\n" + agrMonitorActivity.getString(R.string.stop_detail_weight) + ": " + weight)
                    alertDialogBuilder3.setPositiveButton(R.string.ok, null)
                    alertDialogBuilder3.create().show()
                }
            }
            "nl.filogic.drivers.ACTION_GPS_INACCURATE" -> {
                GlobalHelper.updateGpsStatusIcon(context, binding.gpsIcon, null)
            }
            "nl.filogic.drivers.agr.ACTION_DEVICE_WEIGHT_ENTRY_NEEDED" -> {
                if (device != null) {
                    // true asks the weight dialog to end the transport once the weight is entered.
                    showWeightDialog(device, true)
                }
            }
            "nl.filogic.drivers.ACTION_UPDATE_UI" -> {
                updateUi()
            }
            "nl.filogic.drivers.agr.ACTION_DEVICE_LOADED" -> {
                if (device != null) {
                    val activity = this
                    activity.showDeviceState(device)
                    // Unlike ACTION_UPDATE_DEVICES, only this device's state and load count
                    // change; the list is not refilled.
                    activity.getDeviceViews(device).loadCountText.setText(String.format(Locale.getDefault(), "%d", device.loadCount))
                }
            }
            "nl.filogic.drivers.agr.ACTION_DISTURBANCE_DETECTED" -> {
                for (sensorDevice in AgrService.getMonitoredDevices()) {
                    val activity = this
                    // Every monitored device's disturbance text is set, not only the device named
                    // in the extra.
                    val text = if (sensorDevice.isDisturbance) activity.getString(R.string.yes) else activity.getString(R.string.no)
                    activity.getDeviceViews(sensorDevice).disturbanceText.setText(text)
                }
            }
        }
    }
}
