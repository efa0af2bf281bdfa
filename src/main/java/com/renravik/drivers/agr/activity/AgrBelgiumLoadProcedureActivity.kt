/*
 * Keeps the MAD number field and the sensor row in step with AgrService. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, refills the device id and status icon
 * when the device list updates. It clears them when a CAN status update finds CAN disconnected.
 * Both paths, and every edit of the MAD field, call updateUi, which sets madNumber and enables
 * start only when a number is present. The three buttons each get a BelgiumLoadClickListener built
 * with this activity and a distinct id.
 */
package com.renravik.drivers.agr.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.agr.coroutines.BelgiumLoadClickListener
import app.databinding.AgrBelgiumLoadBinding
import com.renravik.drivers.agr.model.SensorDevice
import com.renravik.drivers.agr.service.AgrService
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R

/**
 * AGR load procedure (Belgium): the driver enters the MAD number; the first alive sensor is taken
 * along, and start (BelgiumLoadClickListener) opens the Belgian session and sends the VLM.
 */
class AgrBelgiumLoadProcedureActivity : AppCompatActivity() {
    /**
     * Set at the start of onCreate; the direct receiver call at the end of onCreate depends on it
     * already being set.
     */
    lateinit var binding: AgrBelgiumLoadBinding

    /** The MAD number typed so far; null while the field is blank. */
    @JvmField
    var madNumber: String? = null

    /** Device list and CAN status updates of AgrService. */
    private val devicesReceiver = object : BroadcastReceiver() {
        // Called on the main thread for LocalBroadcastManager deliveries, and called once directly
        // from onCreate.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                val action = intent.action!!
                // A CAN status broadcast only matters when CAN is disconnected. It then clears the
                // device field just as an empty device list would.
                if (action != "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS") {
                    if (action == "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES") {
                        // The device list is read from AgrService on each update rather than from
                        // the intent, so the direct call with a bare intent behaves the same way.
                        val aliveDevices = AgrService.getAliveDevices()
                        val activity = this@AgrBelgiumLoadProcedureActivity
                        if (!aliveDevices.isEmpty()) {
                            // Only the first alive device is shown, even when several are alive.
                            val sensorDevice = aliveDevices[0] as SensorDevice
                            (activity.binding.deviceIdInput as EditText).setText(sensorDevice.deviceId.toString())
                            (activity.binding.deviceStatusIcon as ImageView).setImageResource(R.drawable.ic_true)
                        } else {
                            (activity.binding.deviceIdInput as EditText).setText("")
                            (activity.binding.deviceStatusIcon as ImageView).setImageResource(R.drawable.ic_false)
                        }
                        // updateUi reads only the MAD field, so the device row never decides
                        // whether start is enabled.
                        activity.updateUi()
                    }
                } else if (!AgrService.canConnected) {
                    val activity = this@AgrBelgiumLoadProcedureActivity
                    (activity.binding.deviceIdInput as EditText).setText("")
                    (activity.binding.deviceStatusIcon as ImageView).setImageResource(R.drawable.ic_false)
                    activity.updateUi()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AgrBelgiumLoadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.agr_belgium)
        // Each button gets its own listener id: 0 for clear, 1 for start and 2 for the debug
        // button.
        binding.clearMadButton.setOnClickListener(BelgiumLoadClickListener(this, 0))
        binding.startButton.setOnClickListener(BelgiumLoadClickListener(this, 1))
        binding.debugMadButton.setOnClickListener(BelgiumLoadClickListener(this, 2))
        // Shown only when pref_debugscreen is on; GONE also removes it from the layout's spacing.
        binding.debugMadButton.visibility =
            if (PreferencesUtil.getBoolean(this, "pref_debugscreen", false)) View.VISIBLE else View.GONE
        binding.madNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit recomputes madNumber, so it always follows the current field text.
            override fun afterTextChanged(s: Editable?) {
                updateUi()
            }
        })
        val filter = IntentFilter()
        filter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS")
        filter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES")
        // Registered on the application context's manager. onDestroy must unregister it, or the
        // receiver would keep this activity reachable.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(devicesReceiver, filter)
        // The device row starts from the devices AgrService knows now.
        devicesReceiver.onReceive(this, Intent("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(devicesReceiver)
        super.onDestroy()
    }

    /** Takes the MAD number from its field; start is offered once there is one. */
    fun updateUi() {
        // trim makes a field of spaces count as empty: "  " gives null and disables start, while "
        // 42 " is stored as "42".
        val text = binding.madNumberInput.text?.toString()?.trim()
        madNumber = if (text.isNullOrEmpty()) null else text
        binding.madStatusIcon.setImageResource(if (madNumber != null) R.drawable.ic_true else R.drawable.ic_false)
        binding.startButton.isEnabled = madNumber != null
    }

    companion object {
        const val CLINIT = 0
    }
}
