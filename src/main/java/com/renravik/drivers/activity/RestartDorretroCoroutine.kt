package com.renravik.drivers.activity

import app.bootstrap.AppComponents
import androidx.lifecycle.lifecycleScope
import app.connection.ConnectionState2
import app.download.remote.DorretroRepository
import com.renravik.drivers.util.GlobalHelper.isServiceRunning
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppPreferences
import kotlinx.coroutines.launch
import com.renravik.drivers.util.D2TBaseApplication

/**
* Makes sure that the Dorretro service is running if required.
*/
internal class RestartDorretroCoroutine(private val activity: ScopedActivity)
{
    /**
     * Does nothing unless the app is Dorretro and the service has stopped.
     */
    suspend fun run()
    {
        if (!D2TBaseApplication.appConfig.isDorretro())
        {
            activity.applicationContext as D2TBaseApplication
            return
        }
        val serviceClass = DorretroService::class.java
        // Nothing to restart when the service is still running
        val wasRunning = isServiceRunning(activity.applicationContext, serviceClass)
        if (wasRunning)
        {
            activity.applicationContext as D2TBaseApplication
            return
        }
        // Reset the stored connection state before restarting the service
        DorretroRepository.getRepository(activity.application).setState(activity.application, ConnectionState2.DISCONNECTED)
        val vehicle = AppPreferences.getVehicle(activity)
    val bluetoothAddress = vehicle?.bluetoothAddress
    // Restarts only for a stored, non-empty address other than the all-zero placeholder; otherwise
    // the service stays stopped with its state reset.
    if (!bluetoothAddress.isNullOrEmpty() && bluetoothAddress != "00:00:00:00:00:00")
    {
      AppLogger.warn(
        "UpdateAppActivity",
        "dorretro service was no longer running, restarting service for $bluetoothAddress"
      )
        AppComponents.startDorretroService(activity, bluetoothAddress)
    }
        activity.applicationContext as D2TBaseApplication
  }

    companion object {
        /** Runs the check in the activity's lifecycle scope (ScopedActivity does so on every resume). */
        @JvmStatic
        fun launch(activity: ScopedActivity) {
            activity.lifecycleScope.launch { RestartDorretroCoroutine(activity).run() }
        }
    }
}
