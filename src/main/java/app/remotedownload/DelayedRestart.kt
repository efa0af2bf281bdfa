package app.remotedownload

import com.renravik.drivers.dorretro.service.DorretroService

/**
 * Runs the collector after a 5000 ms delay.
 */
internal suspend fun DorretroService.delayedRestart() {
  val collector = ColorListUtils(this)
                fb.a_2.A(5000L, collector)
}
