/*
 * Starts chat handling against the telematics SDK. It registers a connection-status callback, then
 * catches up on SDK text messages from the last eight hours that are not stored yet, and finally
 * registers a callback for new messages. Any ErrorCodeException in these steps logs the SDK error
 * code and stops the chat service instead of finishing start-up.
 */
package app.callback;

import app.chat.ChatMessageRepository;
import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.service.WebFleetChatService;
import com.renravik.drivers.util.AppLogger;
import com.obsatro.telematics.proconnectsdk.api.ProConnectSdk;
import com.obsatro.telematics.proconnectsdk.commons.ErrorCodeException;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service.ConnectionStatusClient;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessage;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.service.TextMessageClient;

import java.util.ArrayList;
import java.util.List;


import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class ChatServiceStarter {
    public final ProConnectSdk sdk;
    public final ChatMessageRepository messageHandler;
    public final WebFleetChatService chatService;

    public ChatServiceStarter(ProConnectSdk sdk, ChatMessageRepository messageHandler, WebFleetChatService chatService) {
        this.sdk = sdk;
        this.messageHandler = messageHandler;
        this.chatService = chatService;
    }

    /**
     * Runs on a background dispatcher (the SDK calls block); it doesn't suspend.
     */
    public final void start() {
        try {
            ConnectionStatusClient connectionStatusClient = sdk.getConnectionStatusClient();
            // The connection callback is registered first, before the catch-up loop reads the SDK
            // message list.
            connectionStatusClient.setOnLinkConnectionStateChangedCallback(new ConnectionStatusCallback(messageHandler, chatService));
            ArrayList<ChatMessage> storedMessages = messageHandler.getStoredMessages(chatService);
            // Holds the external ids of stored messages, sized to the stored count, so the loop
            // below can skip SDK messages already kept; SDK ids are compared after String.valueOf.
            ArrayList arrayList = new ArrayList(storedMessages.size());
            for (ChatMessage chatMessage : storedMessages) {
                arrayList.add(chatMessage.getExternalId());
            }
            DateTime timestamp = new DateTime();
            // The cutoff is eight hours before now; at 20:00 only messages received after 12:00
            // are considered.
            long millis = timestamp.minusHours(8).getMillis();
            List<TextMessage> textMessageList = sdk.getTextMessageClient().getTextMessageList();
            Intrinsics.checkNotNullExpressionValue(textMessageList, "getTextMessageList(...)");
            // Handle messages received after the cutoff that are not stored yet
            for (TextMessage textMessage : (Iterable<TextMessage>) textMessageList) {
                Number receivedTimestamp = textMessage.receivedTimestamp;
                Intrinsics.checkNotNullExpressionValue(receivedTimestamp, "receivedTimestamp");
                // The comparison is strict, so a message received exactly at the cutoff is
                // skipped, as is any message whose id is already stored.
                if (receivedTimestamp.longValue() > millis && !arrayList.contains(String.valueOf(textMessage.id))) {
                    messageHandler.onMessageReceived(chatService, textMessage);
                }
            }
            TextMessageClient textMessageClient = sdk.getTextMessageClient();
            // The new-message callback is registered only after the catch-up loop has run.
            textMessageClient.setOnNewTextMessageCallback(new WebFleetMessageCallback(messageHandler, chatService));
        } catch (ErrorCodeException e) {
            AppLogger.errorMessage("WebFleetChatService", "Could not start service because an error code occurred: " + e.getErrorCode() + ", stopping service...");
            chatService.stopSelf();
            // Returning here skips the "initialized" debug log, which is written only on success.
            return;
        }
        AppLogger.debug("WebFleetChatService", "WebFleetChatService initialized");
    }
}
