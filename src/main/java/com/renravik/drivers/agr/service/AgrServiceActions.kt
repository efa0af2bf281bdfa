/*
 * Dispatches each local broadcast by its action string, and only while the service holds a CAN
 * service object. CAN messages update the shared AgrService.devices list: each device's type,
 * limits, pressure and alive state. The list is then re-sorted, announced with
 * ACTION_UPDATE_DEVICES and checked with checkAgr. Parameter replies drive a handshake: a new
 * device is asked for its configuration version, a mismatch writes the expected version, and a
 * match queues reads of the limits, vehicle type and mode. A location start settles devices that
 * wait to drive after an unload, either completing or cancelling the unload. A location change
 * adds distance to the Belgian odometer and queues a VLM message, built by vlmJson, every 15 km.
 */
package com.renravik.drivers.agr.service

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.agr.DeviceConfig
import app.can.CanMessageLog
import app.core3.NotificationHelper
import com.renravik.drivers.agr.model.AgrState
import com.renravik.drivers.agr.model.AgrType
import com.renravik.drivers.agr.model.AgrVlm
import com.renravik.drivers.agr.model.CanMessage
import com.renravik.drivers.agr.model.CanOpcode
import com.renravik.drivers.agr.model.LoadSelectionType
import com.renravik.drivers.agr.model.PressureState
import com.renravik.drivers.agr.model.SensorDevice
import com.renravik.drivers.agr.model.SensorDeviceChanges
import com.renravik.drivers.agr.model.VehicleType
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.service.OverlayMessageService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import java.util.Collections
import java.util.Locale
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.json.JSONObject

/**
 * What AgrService does with the local broadcasts it listens to: CAN messages of the sensor
 * devices (discovery, alive state, pressure, parameters), device changes to write over the CAN bus,
 * the start of driving (unload confirmed or cancelled), CAN interface errors and location updates
 * (the Belgian 15 km intermediate position).
 */
internal fun AgrService.onAgrAction(context: Context, intent: Intent) {
    if (intent.action != null) {
        val agrService = this
        // While canService is null, every broadcast for this service is ignored,
        // including location and debug actions that do not use CAN.
        if (agrService.canService != null) {
            val betweenLimits = PressureState.PRESSURE_STATE_BETWEEN_LOW_HIGH_LIMIT
            val belowLimit = PressureState.PRESSURE_STATE_BELOW_LOW_LIMIT
            when (intent.action) {
                "nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE" -> {
                    // A message extra that is missing or of another type fails the
                    // cast and throws.
                    val canMessage = intent.getSerializableExtra("message") as CanMessage
                    // The lookup happens before the opcode is checked, so null here means the
                    // device is not registered yet. The status and pressure branches register such
                    // a device; the parameter branch drops the message.
                    val sensorDevice6 = AgrService.findDeviceById(canMessage.deviceId)
                    // Every incoming message is logged before any filtering, including
                    // unknown opcodes and messages from devices not yet registered.
                    CanMessageLog.add(canMessage, true)
                    // An opcode that CanOpcode does not recognise stops here. The
                    // message is already in the CAN log, but there is no notification
                    // update, no re-sort and no ACTION_UPDATE_DEVICES broadcast.
                    val opcode = CanOpcode.fromValue(canMessage.opcode)
                    if (opcode != null) {
                        val ordinal = opcode.ordinal
                        // The ordinals are positions in the CanOpcode declaration
                        // order, not wire values. Reordering or inserting enum
                        // constants changes which branch a message takes. The same
                        // applies to the ordinals 9, 10, 11, 12, 13, 14 and 16 below.
                        if (ordinal != 1) {
                            if (ordinal != 3) {
                                if (ordinal == 9) {
                                    // A parameter reply from an unregistered device returns before
                                    // the tail, so it neither registers the device nor triggers a
                                    // re-sort or a device broadcast.
                                    if (sensorDevice6 == null) {
                                        return
                                    }
                                    val reportedValue = canMessage.value
                                    // The var index goes through the same table: 35 gives ordinal
                                    // 12, 172 and 173 give 13 and 14, and 175 gives 16. Index 174
                                    // (ordinal 15), an index the table lacks (null) and any other
                                    // ordinal match no case, so such a reply only reaches the
                                    // tail.
                                    when (CanOpcode.fromValue(canMessage.varIndex)?.ordinal) {
                                        12 -> {
                                            val vehicleType = sensorDevice6.vehicleType
                                            val unknownType = VehicleType.UNKNOWN
                                            // Only a device whose type is still null or UNKNOWN,
                                            // reporting value 2, turns on automatic end of
                                            // transport and is announced as back alive. A device
                                            // that already has a type skips this.
                                            if ((vehicleType == null || sensorDevice6.vehicleType == unknownType) && canMessage.value == 2L) {
                                                PreferencesUtil.setBoolean(agrService, "PREF_AGR_AUTOMATIC_END_TRANSPORT", true)
                                                AppLogger.info("AgrService", "AUTOMATIC END TRANSPORT ENABLED (NEW OPLEGGER CONNECTED)")
                                                val backAliveIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE")
                                                backAliveIntent.putExtra("deviceId", canMessage.deviceId)
                                                LocalBroadcastManager.getInstance(agrService).sendBroadcast(backAliveIntent)
                                                agrService.markDeviceAlive(sensorDevice6)
                                            }
                                            // A type code that matches no VehicleType leaves the
                                            // device as UNKNOWN. Any type report also marks the
                                            // device fully loaded and persists the device list.
                                            val typeCode = canMessage.value
                                            // The scan runs over values() in order. For example, a
                                            // report of 3 stops at AANHANGWAGEN, and a report of 0
                                            // stops at UNKNOWN itself.
                                            var matchedType = unknownType
                                            for (candidate in VehicleType.values()) {
                                                if (candidate.code == typeCode) {
                                                    matchedType = candidate
                                                    break
                                                }
                                            }
                                            sensorDevice6.vehicleType = matchedType
                                            // Within this handler, isFullyLoaded is set only by
                                            // this vehicle type reply, whatever type it reports.
                                            sensorDevice6.isFullyLoaded = true
                                            AgrService.saveDevices(agrService)
                                        }
                                        13 -> {
                                            // The limit is stored as reported, but pressureState
                                            // is not recomputed here. The new limit only counts
                                            // from the next pressure value report.
                                            sensorDevice6.lowPressureLimit = canMessage.value
                                            AgrService.saveDevices(agrService)
                                        }
                                        14 -> {
                                            // As with the low limit, the stored band stays as it
                                            // is until the next pressure value arrives.
                                            sensorDevice6.highPressureLimit = canMessage.value
                                            AgrService.saveDevices(agrService)
                                        }
                                        16 -> {
                                            val expectedValue = DeviceConfig.EXPECTED_CONFIG_VERSION
                                            // When the reported value differs from
                                            // DeviceConfig.EXPECTED_CONFIG_VERSION, the expected value
                                            // and a second variable are written. When it
                                            // matches, four variables are requested instead.
                                            // Their replies come back through this same handler.
                                            if (reportedValue != expectedValue) {
                                                // Writing index 175 queues no reads. The limits and
                                                // vehicle type are therefore requested only after a
                                                // later reply reports the expected version and takes
                                                // the else path.
                                                agrService.canService!!.enqueueRequestAt(sensorDevice6.deviceId, 0, 175, expectedValue)
                                                agrService.canService!!.enqueueRequestAt(sensorDevice6.deviceId, 1, 174, 4L)
                                            } else {
                                                // Indexes 172, 173, 35 and 174 are the low limit,
                                                // the high limit, the vehicle type and the
                                                // configuration mode. Their replies land in cases
                                                // 13, 14 and 12 above, while 174 has no case.
                                                agrService.canService!!.enqueueRequest(sensorDevice6.deviceId, 1, 172)
                                                agrService.canService!!.enqueueRequest(sensorDevice6.deviceId, 1, 173)
                                                agrService.canService!!.enqueueRequest(sensorDevice6.deviceId, 0, 35)
                                                agrService.canService!!.enqueueRequest(sensorDevice6.deviceId, 1, 174)
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (sensorDevice6 == null) {
                                    AppLogger.info("AgrService", "New sensor device found and added: " + canMessage.deviceId + "\n")
                                    // The newly discovered device is appended unsorted
                                    // and the handler returns at once. Sorting, the
                                    // notification update and the device broadcast wait
                                    // for that device's next message.
                                    val newDevice = SensorDevice(canMessage.deviceId)
                                    AgrService.devices.add(newDevice)
                                    // Index 175 starts the handshake: its reply reaches case 16,
                                    // which either writes the expected version or queues the
                                    // remaining reads.
                                    agrService.canService!!.enqueueRequest(newDevice.deviceId, 0, 175)
                                    return
                                }
                                // Checking isAlive first keeps a device that reports continuously
                                // from rebroadcasting ACTION_DEVICE_BACK_ALIVE on every message.
                                if (!sensorDevice6.isAlive) {
                                    val backAliveIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE")
                                    backAliveIntent.putExtra("deviceId", canMessage.deviceId)
                                    LocalBroadcastManager.getInstance(agrService).sendBroadcast(backAliveIntent)
                                    agrService.markDeviceAlive(sensorDevice6)
                                }
                                // The variable id is mapped through CanOpcode as well,
                                // so 10 and 11 are also enum ordinals.
                                val variable = CanOpcode.fromValue(canMessage.varId).ordinal
                                // Variable 10 (0x40) carries the device's own band code, and 11
                                // (0x41) a raw pressure that is banded here against the stored
                                // limits. Whichever of the two arrives last decides pressureState.
                                if (variable == 10) {
                                    val value = canMessage.value
                                    var pressureState: PressureState? = null
                                    // A pressure code with no matching PressureState
                                    // leaves pressureState null rather than keeping the
                                    // previous value.
                                    for (candidate in PressureState.values()) {
                                        // For example, a reported 2 stops at
                                        // PRESSURE_STATE_ABOVE_HIGH_LIMIT, and a reported 5
                                        // matches nothing.
                                        if (candidate.code == value) {
                                            pressureState = candidate
                                            break
                                        }
                                    }
                                    sensorDevice6.pressureState = pressureState
                                } else if (variable == 11) {
                                    val pressure = canMessage.value
                                    // pressureValue is stored before banding, so the debug line
                                    // below prints the value just received.
                                    sensorDevice6.pressureValue = pressure
                                    // The limits count as in range because both
                                    // comparisons are strict. With low 100 and high 200,
                                    // a value of 100 or 200 gives
                                    // BETWEEN_LOW_HIGH_LIMIT, 99 gives BELOW_LOW_LIMIT
                                    // and 201 gives ABOVE_HIGH_LIMIT.
                                    if (pressure < sensorDevice6.lowPressureLimit) {
                                        sensorDevice6.pressureState = belowLimit
                                    } else if (pressure > sensorDevice6.highPressureLimit) {
                                        sensorDevice6.pressureState = PressureState.PRESSURE_STATE_ABOVE_HIGH_LIMIT
                                    } else {
                                        sensorDevice6.pressureState = betweenLimits
                                    }
                                    // Only with the debug preference on, which is off by default,
                                    // is each pressure value also queued as a server log line.
                                    if (PreferencesUtil.getBoolean(agrService.applicationContext, "PREF_AGR_DEBUG_PRESSURE", false)) {
                                        val applicationContext = agrService.applicationContext
                                        val locale = Locale.getDefault()
                                        // The six arguments fill the format in order: vehicle
                                        // label, device id, pressure, low limit, high limit and
                                        // the band just computed. For example, device 7 at 5300
                                        // with limits 4000 and 6000 gives a line ending in
                                        // "Limiet: 4000/6000
                                        // (PRESSURE_STATE_BETWEEN_LOW_HIGH_LIMIT)".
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
                            // A status reply is the only message in this handler that calls
                            // updateTimestampAndMarkAlive, so it refreshes the timestamp even of a
                            // device that is already alive.
                            if (!sensorDevice6.isAlive) {
                                val backAliveIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE")
                                backAliveIntent.putExtra("deviceId", canMessage.deviceId)
                                LocalBroadcastManager.getInstance(agrService).sendBroadcast(backAliveIntent)
                                agrService.markDeviceAlive(sensorDevice6)
                            }
                            sensorDevice6.updateTimestampAndMarkAlive()
                        } else {
                            // Unlike a pressure report, a status reply from an unknown device
                            // registers it and still falls through to the tail, so the new device
                            // is sorted and broadcast at once.
                            AppLogger.info("AgrService", "New sensor device found and added: " + canMessage.deviceId + "\n")
                            val newDevice = SensorDevice(canMessage.deviceId)
                            AgrService.devices.add(newDevice)
                            agrService.canService!!.enqueueRequest(newDevice.deviceId, 0, 175)
                        }
                        // Every recognised opcode that did not return above reaches this tail. The
                        // notification is updated first, then the list is sorted, so receivers of
                        // ACTION_UPDATE_DEVICES see it sorted, and checkAgr runs last, after they
                        // were told.
                        agrService.updateNotification()
                        // A fresh SortChain is built for every message, so the locked
                        // checks never fire here. Vehicle order is the primary key and
                        // alive state only breaks ties, because comparators are
                        // consulted in the order they are added.
                        Collections.sort(AgrService.devices, AgrService.vehicleComparator.thenComparing(AgrService.aliveComparator))
                        LocalBroadcastManager.getInstance(agrService).sendBroadcast(Intent("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES"))
                        agrService.checkAgr()
                    }
                }
                "nl.filogic.drivers.agr.ACTION_ADD_DEVICE_CHANGES_TO_QUEUE" -> {
                    if (intent.extras != null) {
                        // A missing deviceId extra defaults to 0, which is then looked up like any
                        // other id.
                        val deviceId = intent.extras!!.getInt("deviceId", 0)
                        val deviceName = intent.extras!!.getString("deviceName")
                        val device = AgrService.findDeviceById(deviceId)
                        // The changes extra may be absent, and the !! below then
                        // throws. Renaming the device only happens when the id is
                        // known, but the queued writes are sent regardless.
                        val sensorDeviceChanges = intent.extras!!.getSerializable("changes") as SensorDeviceChanges?
                        if (device != null) {
                            // getString has no default here, so a missing deviceName extra stores
                            // null as the name.
                            device.name = deviceName
                            // The device list is persisted before the CAN writes are
                            // queued, so the new name is kept even if writing fails.
                            AgrService.saveDevices(context)
                        }
                        for (change in sensorDeviceChanges!!.changes) {
                            // Each change carries its own deviceId, so the writes go to the ids
                            // inside the changes, not to the deviceId extra used for the rename.
                            agrService.canService!!.enqueueRequestAt(change.deviceId, change.varId, change.varIndex, change.value)
                        }
                    }
                }
                "nl.filogic.drivers.ACTION_LOCATION_START" -> {
                    // Without a session, a location start does nothing.
                    if (AgrService.session != null) {
                        for (device in AgrService.getSessionDevices()) {
                            // Only devices in agrState ordinals 2 and 4 are handled;
                            // every other state is skipped. Ordinal 4 ends in either a
                            // completed unload or a cancelled one. Ordinal 2 only
                            // reports driving without a load signal.
                            val stateOrdinal = device.agrState.ordinal
                            // The nested tests work as follows: a state that is neither 2 nor 4
                            // skips the device, 4 is handled in the block below and ends with
                            // continue, and only 2 falls through to the CAN check at the end of
                            // the loop body.
                            if (stateOrdinal != 2) {
                                if (stateOrdinal != 4) {
                                    continue
                                }
                                // An unload is cancelled when the device is not alive
                                // or its pressure is above the high limit or unknown.
                                // It goes ahead only for an alive device with pressure
                                // below the low limit or between the limits.
                                if (device.pressureState != belowLimit && device.pressureState != betweenLimits || !device.isAlive) {
                                    // Aliveness is tested first, so a dead device gets the
                                    // device-dead text even when its pressure is also out of
                                    // range.
                                    val message = if (!device.isAlive) {
                                        agrService.getString(R.string.agr_unload_canceled_device_dead_message)
                                    } else {
                                        agrService.getString(R.string.agr_unload_canceled_message)
                                    }
                                    // Event 986 with the pressure summary is queued only when
                                    // system notifications are used. The overlay path shows its
                                    // dialog without queuing the event, while the log line below
                                    // runs in both cases.
                                    if (AppSettings.useSystemNotifications) {
                                        ServerQueueService.enqueueEvent(agrService, 986.toString(), AgrService.describePressures())
                                        NotificationHelper.show(agrService.applicationContext, agrService.getString(R.string.agr_unload_canceled_dialog), message)
                                    } else {
                                        OverlayMessageService.startDialog(agrService, "dialog_tag_agr_unload_cancelled", agrService.getString(R.string.agr_unload_canceled_dialog), message, agrService.getString(R.string.ok), "Meer info", null)
                                    }
                                    AppLogger.info("AGR_PRESSURE", "UNLOAD CANCELLED: " + AgrService.describePressures())
                                    // A cancelled unload returns the device to
                                    // WAIT_FOR_UNLOAD_SIGNAL and clears the unload
                                    // location and time, so a later unload starts from
                                    // scratch.
                                    device.agrState = AgrState.WAIT_FOR_UNLOAD_SIGNAL
                                    device.unloadLocation = null
                                    device.unloadDateTime = null
                                    val loadedIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_LOADED")
                                    loadedIntent.putExtra("deviceId", device.deviceId)
                                    val cancelledIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_UNLOAD_CANCELLED")
                                    cancelledIntent.putExtra("nl.filogic.drivers.agr.EXTRA_DEVICE_UNLOAD_CANCELLED_MESSAGE", message)
                                    // The cancelled broadcast goes out before the loaded
                                    // one. The monitor screen therefore shows the dialog
                                    // before it redraws the device as loaded.
                                    LocalBroadcastManager.getInstance(agrService).sendBroadcast(cancelledIntent)
                                    LocalBroadcastManager.getInstance(agrService).sendBroadcast(loadedIntent)
                                } else {
                                    // The sound plays only when the preference is set; it is off
                                    // by default.
                                    if (PreferencesUtil.getBoolean(agrService, "PREF_AGR_DRIVE_AFTER_UNLOAD_SOUND", false)) {
                                        RingtoneManager.getRingtone(agrService, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play()
                                    }
                                    val rest = AgrState.REST
                                    // REST and isTransportEnded are set before sendLnvs is called,
                                    // so that call receives the device already in its finished
                                    // state.
                                    device.agrState = rest
                                    device.isTransportEnded = true
                                    // registerUnload returns a count that is added to
                                    // unloadCount, so one call can raise it by more than
                                    // one or by none.
                                    val unloads = AgrService.sendLnvs(agrService, device, false)
                                    device.unloadCount = device.unloadCount + unloads
                                    val unloadedIntent = Intent("nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED")
                                    unloadedIntent.putExtra("deviceId", device.deviceId)
                                    // ACTION_DEVICE_UNLOADED is sent after unloadCount has been
                                    // raised, so receivers read the updated count.
                                    LocalBroadcastManager.getInstance(agrService).sendBroadcast(unloadedIntent)
                                    if (device.vdmCode != null) {
                                        agrService.applicationContext as AppSettings
                                        AppSettings.getInstance()
                                    }
                                    // Automatic end of transport defaults to on when the
                                    // preference was never set, but a session whose
                                    // previous load selection was COMBINATION never ends
                                    // automatically.
                                    if (PreferencesUtil.getBoolean(agrService, "PREF_AGR_AUTOMATIC_END_TRANSPORT", true) && AgrService.session.previousLoadSelectionType != LoadSelectionType.COMBINATION) {
                                        device.agrState = rest
                                        AppLogger.info("AgrService", "AUTOMATIC END TRANSPORT FOR " + device.deviceId)
                                        // endTransport runs only on the automatic path; otherwise
                                        // the device stays in REST with isTransportEnded set.
                                        AgrService.endTransport(agrService, device)
                                    }
                                }
                                // The session is saved after each state-4 device, so a
                                // later early return still keeps the changes already
                                // made.
                                AgrService.saveSession(agrService)
                                continue
                            }
                            // Without a CAN connection the whole handler returns.
                            // Devices later in the session list are not processed on
                            // this location start.
                            if (!AgrService.canConnected) {
                                return
                            }
                            // A device in state 2 keeps its state here. An alive device only
                            // queues event 987 and writes a log line; a dead one produces nothing.
                            if (device.isAlive) {
                                ServerQueueService.enqueueEvent(agrService, 987.toString(), AgrService.describePressures())
                                AppLogger.info("AGR_PRESSURE", "DRIVING WITHOUT LOAD SIGNAL: " + AgrService.describePressures())
                            }
                        }
                        // The return skips nothing else in this branch; it only ends
                        // the loop's enclosing case.
                        return
                    }
                }
                "nl.filogic.drivers.agr.ACTION_OPEN_CAN_INTERFACE_ERROR" -> {
                    // The toast uses the receiver's context argument rather than the service.
                    Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show()
                }
                "nl.filogic.drivers.agr.ACTION_DEBUG_CHECK_AGR_AFTER_MESSAGE" -> {
                    // Runs the same check as the end of the CAN message path, without any message
                    // having changed a device.
                    agrService.checkAgr()
                }
                "nl.filogic.drivers.ACTION_LOCATION_CHANGED" -> {
                    // currentLocation is refreshed for every session type, and even without a
                    // session, before the Belgian test below.
                    AgrService.currentLocation = LocationService.lastLocation
                    val session = AgrService.session
                    // Netherlands sessions, and sessions without a location tracker,
                    // never accumulate distance. previousLocation is then also left
                    // unchanged.
                    if (session != null && agrService.locationTracker != null && session.agrType != AgrType.NETHERLANDS) {
                        // This reads the fix from before this update, because previousLocation is
                        // overwritten at the end of this branch.
                        val previousLocation = AgrService.previousLocation
                        if (previousLocation != null) {
                            // distanceTo gives metres, so the odometer is in metres.
                            // For example, 14,900 m plus a 200 m step reaches 15,100
                            // and triggers a message. The odometer is then reset to 0,
                            // so the 100 m overshoot is not carried over.
                            val distance = previousLocation.distanceTo(AgrService.currentLocation).toDouble()
                            // The odometer lives in the session's belgiumSettings, so it adds up
                            // across location changes rather than per broadcast.
                            AgrService.session.belgiumSettings.odometer = AgrService.session.belgiumSettings.odometer + distance
                            // Belgian sessions report an intermediate position every 15 km
                            if (AgrService.session.belgiumSettings.odometer >= 15000.0) {
                                AppLogger.warn("AgrService", "AGR Belgium: Passed 15 kilometres, sending message...")
                                // The VLM carries the MB number from preferences, the current time
                                // and fix, and the session's MAD number and disturbance flag. It
                                // is always marked as incomplete data.
                                val vlm = AgrVlm.Builder()
                                    .mbNumber(PreferencesUtil.getString(agrService, "PREF_AGR_MB_NUMBER"))
                                    .dateTime(DateTime.now())
                                    .location(AgrService.currentLocation)
                                    .madNumber(AgrService.session.belgiumSettings.madNumber)
                                    .dataComplete(false)
                                    .disturbance(AgrService.session.belgiumSettings.isDisturbance)
                                    .build()
                                // vlmJson builds the Opgave and AgrGegevens objects, and the try
                                // block below extends AgrGegevens with the intermediate position
                                // fields.
                                val json = vlmJson(vlm)
                                // If the JSON lacks the expected objects, the failure
                                // is only logged. The message is still queued, just
                                // without the intermediate GPS fields.
                                try {
                                    val details = json.getJSONObject("Opgave").getJSONObject("AgrGegevens")
                                    details.put("TussenGpsLocatie", NotificationHelper.formatNmeaPosition(vlm.location.latitude, vlm.location.longitude))
                                    // The date and time are written as day-month-year
                                    // and 24-hour hours and minutes. For example, 9
                                    // March at 14:05 becomes "09032024"-style digits and
                                    // "1405".
                                    details.put("TussenGpsDatum", vlm.dateTime.toString("ddMMyyyy"))
                                    details.put("TussenGpsTijd", vlm.dateTime.toString("HHmm"))
                                } catch (e: Exception) {
                                    AppLogger.warn("AGR_LNV_JSON", e.message)
                                }
                                ServerQueueService.enqueueMessage(agrService, json.toString(), "5")
                                // The reset follows every message, so one step of any size sends
                                // at most one message. For example, a single 40,000 m jump from 0
                                // sends one message and leaves 0, not two messages.
                                AgrService.session.belgiumSettings.odometer = 0.0
                            }
                        }
                        // The current fix becomes the reference for the next step,
                        // including the very first fix, which adds no distance.
                        AgrService.previousLocation = AgrService.currentLocation
                    }
                }
            }
        }
    }
}

/**
 * The Belgian AGR message (VLM) of a transport, in the form of the LNV messages
 * (LnvJson.toAgrJson): "Opgave" with an identifying part and the "AgrGegevens".
 */
fun vlmJson(vlm: AgrVlm): JSONObject {
    // The Opgave object holding AgrGegevens is the path the 15 km handler looks up with
    // getJSONObject. If either key is renamed, that lookup throws and the message goes out without
    // the position fields.
    val root = JSONObject()
    val opgave = JSONObject()
    root.put("Opgave", opgave)
    val identificerendDeel = JSONObject()
    opgave.put("identificerendDeel", identificerendDeel)
    // The identifying part is the same in every message: requester code DR, message type VLM01 and
    // version 1.0.
    identificerendDeel.put("gegevensvragerCode", "DR")
    identificerendDeel.put("berichtsoortCode", "VLM01")
    identificerendDeel.put("berichtsoortVersie", "1.0")
    val details = JSONObject()
    opgave.put("AgrGegevens", details)
    // Flags are written as the letters J and N, not as JSON booleans.
    details.put("DataTestbericht", if (vlm.isTestMessage) "J" else "N")
    // A null number is stored as JSONObject.NULL, so the key stays present with a JSON null; in
    // org.json, putting a plain null would remove the key instead.
    details.put("MbNummer", vlm.mbNumber ?: JSONObject.NULL)
    details.put("MadNummer", vlm.madNumber ?: JSONObject.NULL)
    details.put("DataCompleet", if (vlm.isDataComplete) "J" else "N")
    details.put("Storingsindicatie", if (vlm.isDisturbance) "J" else "N")
    return root
}
