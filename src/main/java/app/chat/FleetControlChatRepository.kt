package app.chat

import android.app.Service
import android.content.Context
import com.renravik.drivers.model.ChatMessage
import com.renravik.drivers.model.ConfirmChatMessage
import com.renravik.drivers.model.DataMessage
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.D2TBaseApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import com.renravik.drivers.model.MessageType
import org.joda.time.DateTimeZone
import java.util.regex.Pattern

class FleetControlChatRepository(context: Context) : ChatMessageRepository(context) {

    /**
     * Only String payloads are handled; anything else is logged and dropped. Parsing runs in the
     * application scope, so it continues after this call returns.
     */
    override fun onMessageReceived(context: Service, message: Any) {
        if (message !is String) {
            AppLog.error("FleetControlChatRepository", "Message of unknown type was received")
            return
        }
        (context.applicationContext as D2TBaseApplication).applicationScope.launch {
            try {
                val requestBean = D2TBaseApplication.jsonParser.fromJson(message, JsonObject::class.java)
                val ctx = context

                // A missing field makes get() return null and the access throw. The catch below
                // records it, and the message is neither confirmed nor stored.
                val msgId = requestBean.get("msgId").asLong
                val messageText = requestBean.get("text").asString
                val sender = requestBean.get("username").asString
                // The server timestamp is read as UTC, whatever the device zone is.
                val timestamp = ChatMessageRepository.timestampFormatter.withZone(DateTimeZone.UTC)
                    .parseDateTime(requestBean.get("timestamp").asString)

                val type = requestBean.get("type")?.takeUnless { it.isJsonNull }?.asInt
                val externalId = requestBean.get("appMessageId")?.takeUnless { it.isJsonNull }?.asString
                AppLog.debug("FleetControlChatRepository", "Message parsed: Nr: $msgId Type: $type ExternalId: $msgId Content $messageText")

                // A type 1 message with an app message id answers a message sent from this app
                if (type == 1 && externalId != null) {
                    updateSentMessage(msgId, sender, timestamp)
                    // toInt() keeps only the low 32 bits, so a msgId above Int.MAX_VALUE is
                    // confirmed under a different number. The return means a reply is never stored
                    // as a new message.
                    ServerQueueService.enqueue(ctx, ConfirmChatMessage(msgId.toInt(), confirmationStatus(1)))
                    return@launch
                }
                // A message number already in the database is skipped. A redelivered message is
                // then neither confirmed again nor shown twice. Confirmation is queued before the
                // message is saved.
                if (chatDao.findByMessageNumber(msgId) == null) {
                    ServerQueueService.enqueue(ctx, ConfirmChatMessage(msgId.toInt(), confirmationStatus(1)))
                    val chatMessage =
                        createMessage(ctx, msgId.toString(), messageText, sender, timestamp)
                    onNewMessage(ctx, chatMessage)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                AppLog.error("FleetControlChatRepository", "Error while parsing message - ${e.message}")
            }
        }
    }

    override fun sendMessage(context: Context, message: String) {
        var message = message
        val pattern = Pattern.compile("\\n")
        // Every line break becomes a single space, so "a\r\nb" is sent as "a  b" with two spaces.
        message = pattern.matcher(message).replaceAll(" ")
        val pattern2 = Pattern.compile("\\r")
        message = pattern2.matcher(message).replaceAll(" ")
        val patternNew = Pattern.compile("[\r\n]+$")
        message = patternNew.matcher(message).replaceAll(" ")
        // The id returned by the queue becomes the saved message's id, which links it to the
        // server reply handled in onMessageReceived.
        val msgId = ServerQueueService.enqueue(context, DataMessage(MessageType.MSG, message, ""))
        saveOutgoingMessage(context, msgId, message)
    }

    override fun markAsRead(context: Context, message: ChatMessage) {
        // externalId must parse as an Int, otherwise NumberFormatException is thrown before
        // anything is queued or updated.
        val externalId = message.externalId.toInt()
        ServerQueueService.enqueue(
            context,
            ConfirmChatMessage(externalId, confirmationStatus(2))
        )
        // The local status becomes 4 as soon as the read confirmation (activation type 2) is
        // queued, not when the server accepts it.
        chatDao.updateStatus(4, message.id)
    }

    companion object {
        private var instance: FleetControlChatRepository? = null

        /** The status field of the #ACK line: 1 for received, 2 for read. */
        private fun confirmationStatus(status: Int): String = status.toString()
    }
}
