package app.remotedownload

import android.content.Intent
import com.renravik.drivers.dorretro.service.DorretroService
import kotlinx.coroutines.delay

/**
 * Runs the collector after a 5000 ms delay.
 */
internal suspend fun DorretroService.delayedRestart() {
  val collector = {
    // A stop that was asked for (stopAndRestart, log-out) is not undone here.
    if (!isStopping) startService(Intent(applicationContext, DorretroService::class.java)
        .putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, getDeviceAddress()))
  }
                delay(5000L); collector()
}
