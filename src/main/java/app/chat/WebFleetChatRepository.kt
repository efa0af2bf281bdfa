/*
 * Connects the chat to the PRO.connect SDK's text-message client. Deletions and read marks go to
 * the SDK before the local records change. Sends are saved locally first and marked when the SDK
 * does not queue them, and incoming TextMessage objects are stored and announced. The SDK lives in
 * a companion field that initSdk must fill before these calls, because each uses getSdk(...)!! and
 * throws while it is null. Local storage comes from ChatMessageRepository.
 */
package app.chat

import android.app.Service
import android.content.Context
import android.text.TextUtils
import com.renravik.drivers.model.ChatMessage
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.D2TBaseApplication
import com.obsatro.telematics.proconnectsdk.api.ProConnectSdk
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.DeleteTextMessageRequest
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextMessageRequest
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageReadRequest
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessage
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class WebFleetChatRepository(context: Context) : ChatMessageRepository(context) {

    override suspend fun deleteMessages(context: Context, list: List<ChatMessage>) {
        //delete messages on the WebFleet server before deleting them in the app
        for (message in list) {
            // Only non-empty, all-digit external ids are deleted on the server, e.g. "123" but not
            // "" or "12a". Every message in the list is still deleted locally by super.
            val sdk = getSdk(context)!!
            val textMessageClient = sdk.textMessageClient

            if (message.externalId.isNotEmpty() && TextUtils.isDigitsOnly(message.externalId)) {
                textMessageClient
                    .deleteTextMessage(DeleteTextMessageRequest(message.externalId.toLong()))

            }
            AppLog.debug("WebFleetChatRepository", "WebFleet ChatMessage deleted: $message")
        }

        super.deleteMessages(context, list)
    }


    override fun onMessageReceived(context: Service, message: Any) {
        if (message is TextMessage) {
            var receivedMessage: ChatMessage? = null
            (context.applicationContext as D2TBaseApplication).applicationScope.launch {
                // The completion handler notifies only if this coroutine set receivedMessage, so a
                // throw inside createMessage skips onNewMessage.
                receivedMessage = createMessage(
                    context,
                    message.id.toString(),
                    message.textMessage,
                    "WebFleet",
                    DateTime.now()
                )
            }.invokeOnCompletion {
                receivedMessage?.let { onNewMessage(context, it) }
            }
        } else {
            AppLog.error("WebFleetChatService", "Message of unknown type was received")
        }
    }

    override fun sendMessage(context: Context, message: String) {
        // The message is saved with a null id before sending, so a local record exists even when
        // the SDK does not queue the request.
        val chatMessage = saveOutgoingMessage(context, null, message)

        val sdk = getSdk(context)!!

        // When the send request is not queued, the saved message gets status 1.
        if (!sdk.textMessageClient.sendTextMessage(SendTextMessageRequest(message)).queued) {
            chatDao.updateStatus(1, chatMessage.id)
        }

    }

    /**
     * Delegate method for message read state on the WebFleet server.
     * Sets the message as read on the WebFleet server.
     */
    override fun markAsRead(context: Context, message: ChatMessage) {

        val sdk = getSdk(context)!!

        sdk.textMessageClient
            .setTextMessageRead(SetTextMessageReadRequest(message.externalId.toLong()))

        chatDao.updateStatus(4, message.id)
    }

    companion object {
        var sdk: ProConnectSdk? = null
        private var instance: WebFleetChatRepository? = null

        /**
         * Returns the shared field as it stands and ignores context, so it gives null until
         * initSdk has succeeded.
         */
        fun getSdk(context: Context): ProConnectSdk? = sdk

        /**
         * Creates the shared SDK on first use; null when the PRO.connect SDK can't be set up on this
         * device.
         */
        @JvmStatic
        fun initSdk(context: Context): ProConnectSdk? {
            // Creation is tried only while sdk is null, so a failed attempt is tried again on the
            // next call and a created SDK is reused.
            if (sdk == null) {
                sdk = try {
                    ProConnectSdk(context.applicationContext)
                } catch (e: Exception) {
                    AppLog.error("WebFleetChatRepository", "PRO.connect SDK could not be created: ${e.message}")
                    null
                }
            }
            return sdk
        }
    }
}
