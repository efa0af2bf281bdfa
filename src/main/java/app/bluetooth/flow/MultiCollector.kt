/*
 * Routes many different flow callbacks through one FlowCollector class. The constructor's position
 * picks which branch of emit handles each value, and the two Any? fields are cast to whatever that
 * branch needs, so a caller must pair the position with matching collector and lambda types or the
 * casts throw ClassCastException. Some branches pass a filtered or converted value on to a
 * downstream FlowCollector held in one of those fields. Others update fragments, adapters or
 * shared state directly. Any position other than 0 through 10 falls through to emitStartOnce.
 */
package app.bluetooth.flow

import android.bluetooth.BluetoothDevice
import com.renravik.drivers.dao.VehicleDao
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.dorretro.exception.DorretroChecksumException
import app.log.MessageCategory
import app.message.BusMessage
import app.message.FilterContext
import app.session.Charsets
import app.spec.DeviceSpec
import app.dorretro.bluetooth.DorretroConnection
import app.ui.BluetoothScanCoroutine
import app.ui.ConnectToFlexboxFragment
import app.ui.MultiTypeAdapter
import app.ui.DorretroDebugFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R

class MultiCollector(val lambdaPosition : Int,
                     val collector: Any?, val lambda: Any?)
    : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (lambdaPosition) {

// 0
            0 -> {
                val deviceEntry = lambda as DeviceSpec
                // Position 0 expects the collector to be an AgrBinder and the lambda to be the
                // DeviceSpec that goes with every update.
                val spec = value as PreferenceClickListener
                (collector as AgrBinder).onUpdate(deviceEntry, spec)
            }

// 1
            1 -> {
                val device = value as BluetoothDevice
                val collector = collector as ConnectToFlexboxFragment
                // The list is resubmitted and the scan coroutine started only when add reports
                // that foundDevices changed; the adapter gets a toList snapshot rather than the
                // live collection.
                if (collector.foundDevices.add(device)) {
                    AppLog.debug("ConnectToFlexboxFragment", "found device ${device.name} : ${device.address}, type: ${device.type}")

                    (lambda as MultiTypeAdapter).submitList(collector.foundDevices.toList())

                    // BluetoothScanCoroutine runs on the main dispatcher, and emit suspends until
                    // that block returns.
                    withContext(Dispatchers.Main) {
                        BluetoothScanCoroutine(collector).run()
                    }

                }
            }

// 2
            2 -> {
                val fragment = lambda as ConnectToFlexboxFragment
                val device = value as BluetoothDevice?
                val context = fragment.requireContext()
                if (device != null) {
                    // filter for only Dorretro dongles
                    val dorretroPrefix = PreferencesUtil.getStringWithDefault(
                        context, context.getString(R.string.preference_key_dorretro_prefix), "SQ_")
                    try {
                        // A null name makes the safe call yield null, which is not true, so
                        // unnamed devices are dropped like non-matching ones; with the default
                        // prefix, "SQ_1234" passes and "Phone" does not.
                        if (device.name?.startsWith(dorretroPrefix) != true) return
                    } catch (e: SecurityException) {
                        // If reading the name throws SecurityException, the device is skipped
                        // without logging.
                        return
                    }
                    (collector as FlowCollector<BluetoothDevice>)
                        .emit(device)
                }
            }

// 3
            3 -> {
                val message = value as BusMessage
                val fragment = collector as DorretroDebugFragment
                val settings = fragment.category
                val timeMode = lambda as zk.h_2
                if (settings.multipleResponseMessages) {
                    // append to previous lines
                    while (true) {
                        // Compare-and-set retry: the line is built from a snapshot and stored only
                        // if no other update replaced it meanwhile; otherwise it is rebuilt from
                        // the newer value.
                        val prev = fragment.messageFlow.value
                        val line = buildList {
                            add(DorretroDebugFragment.DATE_FORMAT.print(message.timestamp.P(timeMode)))
                            // drop(1) removes the old timestamp so each line keeps one leading
                            // time, e.g. prev [t1, a] with transformed [b] becomes [t2, a, b].
                            addAll(prev.drop(1))
                            addAll(fragment.category.valueTransformer(message))
                        }
                        if (fragment.messageFlow.compareAndSet(prev, line)) break

                    }
                } else {
                    // add new line
                    val line = buildList {
                        add(DorretroDebugFragment.DATE_FORMAT.print(message.timestamp.P(timeMode)))
                        addAll(fragment.category.valueTransformer(message))
                    }
                    // Without multipleResponseMessages, each message is emitted as a fresh
                    // timestamped line.
                    fragment.messageFlow.emit(line)
                }
            }

// 4
            4 -> {
                val message = value as BusMessage
                val filter = lambda as Function1<BusMessage, Boolean>
                // Only messages the predicate accepts go downstream.
                if (filter.invoke(message)) {
                    (collector as FlowCollector<BusMessage>).emit(message)
                }
            }

// 5
            5 -> {
                val id = value as String
                val dao = lambda as VehicleDao
                // v stays null for a blank id, a closed database or a failed query, and null is
                // still emitted in those cases.
                var v: Vehicle? = null
                if (id.isNotBlank()) {
                    val db = dao.db
                    if (db.isOpen) {
                        try {
                            db.query("vehicles", null, "id = ?", arrayOf(id), null, null, null).use { c ->
                                while (c.moveToNext()) {
                                    // Each row overwrites v, so if several rows match, the last
                                    // one read wins.
                                    v = VehicleDao.readVehicle(c)
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            AppLog.errorWithException("VehicleDao", "select() threw an exception", e, true)
                        }
                    } else {
                        AppLog.warn("VehicleDao", "select() database.isOpen() == false")
                    }
                }
                (collector as FlowCollector<Vehicle?>).emit(v)
            }

// 6
            6 -> emitDecodedString(value as String)

// 7
            7 -> {
                val value_ = value as FilterContext
                if (value_.date.c(lambda as zk.b_2)) {
                    (collector as FlowCollector<FilterContext>).emit(value_)
                }
            }

// 8
            8 -> {
                val requestHolder = value as d2.h_2
                val cache = lambda as te.b0_2
                val parameterName = requestHolder.a(te.x_2.a) as String?
                (collector as FlowCollector<te.p_2>).emit(te.p_2(parameterName))
            }

// 9
            9 -> {
                (collector as fi.f_2).e(value)
                (lambda as hi.l_2).a()
            }

// 10
            10 -> {
                (lambda as suspend (Any?) -> Unit)(value)
                (collector as FlowCollector<Any?>).emit(value)
            }

            else -> emitStartOnce((value as Number).toInt())
        }
    }

    /**
     * START is emitted at most once per shared BooleanRef because the flag is set before emitting:
     * counts 0, 1, 2 give START only on 1.
     */
    suspend fun emitStartOnce(count: Int) {
        if (count > 0 && !(collector as Ref.BooleanRef).element) {
            collector.element = true
            (lambda as FlowCollector<SharingCommand>).emit(SharingCommand.START)
        }
    }

    suspend fun emitDecodedString(value: String) {
        // Values starting with "$S," are not trace-logged.
        if (!value.startsWith("\$S,")) {
            AppLog.traceWithAction("<~~~", value, MessageCategory.BLUETOOTH)
        }
        // While the connection is open, the string is round-tripped through Charsets bytes and
        // CHARSET; once it is closed, it goes through Charsets.decode instead.
        if (!(collector as DorretroConnection).closed) {
            val buffer = Charsets.toBytes(value)
            (lambda as FlowCollector<String>).emit(String(buffer, Charsets.CHARSET))
            return
        }

        try {
            val decodedValue = Charsets.decode(value)
            (lambda as FlowCollector<String>).emit(decodedValue)
        } catch (e: DorretroChecksumException) {
            // A checksum failure is logged and nothing is emitted for that value.
            AppLog.errorMessage("LegacyDorretroDongle", e.message)
        }

    }

}
