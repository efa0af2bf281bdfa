/*
 * Refreshes the options menu, then broadcasts an FMS1,1 write message locally once a second while
 * state reports connected.
 */
package app.ui

import android.content.Intent
import app.connection.ConnectionState2
import kotlinx.coroutines.delay

suspend fun fmsWriteLoop(fragment: DrivingAssistantFragment, state: ConnectionState2) {
    fragment.requireActivity().invalidateOptionsMenu()
    // Checked before each send, so a state that is already disconnected sends nothing.
    while (state.isConnected) {
        fragment.localBroadcastManager.sendBroadcast(
            Intent("com.renravik.drivers.ACTION_WRITE").putExtra(
                "com.renravik.drivers.EXTRA_MESSAGE",
                "FMS1,1"
            )
        )
        delay(1000L)
    }
}
