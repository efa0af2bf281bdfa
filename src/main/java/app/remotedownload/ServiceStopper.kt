/*
 * Sets isStopping so delayedRestart won't also restart, stops the service, waits five seconds,
 * then starts it with message.
 */
package app.remotedownload

import android.content.Context
import app.bootstrap.AppComponents
import com.renravik.drivers.dorretro.service.DorretroService
import kotlinx.coroutines.delay

internal suspend fun DorretroService.stopAndRestart(context: Context, message: String) {
  isStopping = true
                stopSelf()
                delay(5000L)
                AppComponents.startDorretroService(context, message)
}
