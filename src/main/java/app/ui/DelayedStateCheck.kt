package app.ui

import com.renravik.drivers.fragment.LoginRestoreAppStateFragment
import com.renravik.drivers.util.DeviceSession
import kotlinx.coroutines.delay

suspend fun delayedStateCheck(fragment: LoginRestoreAppStateFragment, enabled: Boolean) {
    // Clamped so a clock change never yields a negative or over-long delay.
    val timePassed = (System.currentTimeMillis() - fragment.restoreStartedAt).coerceAtLeast(0L)
    // wait until at least 5 seconds have passed since the restore started
    if (timePassed < 5000L) {
        delay(5000L - timePassed)
    }
    // The session starts only after the minimum five seconds, whatever enabled holds (the main
    // screen as a new task, which closes the login).
    DeviceSession.start()
}
