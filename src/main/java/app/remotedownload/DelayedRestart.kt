package app.remotedownload

import app.bootstrap.AppComponents
import com.renravik.drivers.dorretro.service.DorretroService
import kotlinx.coroutines.delay

/**
 * Runs the collector after a 5000 ms delay.
 */
internal suspend fun DorretroService.delayedRestart() {
  val collector = {
    // A stop that was asked for (stopAndRestart, log-out) is not undone here.
    if (!isStopping) AppComponents.startDorretroService(applicationContext, getDeviceAddress())
  }
                delay(5000L); collector()
}
