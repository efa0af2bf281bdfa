package app.ui

import app.util.BroadcastSender
import com.renravik.drivers.fragment.LoginRestoreAppStateFragment
import kotlinx.coroutines.delay

suspend fun delayedStateCheck(fragment: LoginRestoreAppStateFragment, enabled: Boolean) {
    // Clamped so a clock change never yields a negative or over-long delay.
    val timePassed = (System.currentTimeMillis() - fragment.restoreStartedAt).coerceAtLeast(0L)
    // wait until at least 5 seconds have passed since the restore started
    if (timePassed < 5000L) {
        delay(5000L - timePassed)
    }
    // Exits the app only after the minimum five seconds, whatever enabled holds.
    BroadcastSender.exitApp(
        fragment.requireActivity()
    )
}
