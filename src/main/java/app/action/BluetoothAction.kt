/*
 * Runs one of three Bluetooth operations chosen by the mode passed at construction. The adapter
 * branches check the BLUETOOTH_CONNECT runtime permission before touching the adapter. The
 * reconnect branch talks to DorretroService only through an in-process broadcast. Each branch ends
 * by logging its outcome.
 */
package app.action

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.LogLevel
import com.renravik.drivers.util.GlobalHelper
import com.renravik.drivers.dorretro.service.DorretroService

/**
 * Mode 1 turns the adapter off, mode 0 asks the running DorretroService to reconnect, and any
 * other value turns the adapter on.
 */
class BluetoothAction(id: String, private val mode: Int) : ServiceAction(id) {

    override suspend fun execute(context: Context) {
        when (mode) {
            1 -> {
                val bluetoothManager =
                    context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                // Without BLUETOOTH_CONNECT granted, the adapter call is skipped and only a
                // warning is logged.
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The Boolean returned by disable() is logged as is, so false shows the
                    // adapter refused to start turning off.
                    val disabled = bluetoothManager.adapter.disable()
                    log("bluetooth disabled: $disabled", LogLevel.INFO)
                } else {
                    log("missing bluetooth permissions", LogLevel.WARN)
                }
            }
            0 -> {
                // The broadcast is sent only while the service runs, since nothing else would be
                // listening for it.
                if (GlobalHelper.isServiceRunning(context, DorretroService::class.java)) {
                    val intent = Intent("com.renravik.drivers.ACTION_FLEXBOX_RECONNECT")
                    // LocalBroadcastManager delivers only to receivers registered with it inside
                    // this process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    log("reconnect intent has been sent", LogLevel.INFO)
                } else {
                    log("DorretroService is not running", LogLevel.WARN)
                }
            }
            else -> {
                val bluetoothManager =
                    context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // As with disable(), the Boolean from enable() is logged rather than acted on.
                    val enabled = bluetoothManager.adapter.enable()
                    log("bluetooth enabled: $enabled", LogLevel.INFO)
                } else {
                    log("missing bluetooth permissions", LogLevel.WARN)
                }
            }
        }
    }
}
