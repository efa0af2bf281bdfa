/*
 * Replays every stored message of the current driver through the overlay and then tells in-app
 * listeners to refresh their messages. Each message restarts the overlay service through
 * showMessageOverlay, one after another, and the broadcast is sent only after all of them.
 */
package app.chat

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.util.PreferencesUtil
import app.core3.NotificationHelper
import app.storage.ChatMessageEntity

internal class PendingMessageSender(
    private val repository: ChatMessageRepository,
    private val appContext: Context,
) {
    fun send() {
        val stored = NotificationHelper.getMessageEntities(
            repository.chatMessageDao,
            PreferencesUtil.getString(
                appContext, "PREF_DRIVER_NR"
            )
        )
        val iterator = stored.iterator()
        while (iterator.hasNext()) {
            repository.showMessageOverlay(
                appContext.applicationContext,
                (iterator.next() as ChatMessageEntity).toChatMessage()
            )
        }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(
            Intent("nl.filogic.drivers.ACTION_UPDATE_MESSAGES")
        )
    }
}
