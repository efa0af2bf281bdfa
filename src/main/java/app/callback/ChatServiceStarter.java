package app.callback;

import app.chat.ChatMessageRepository;
import collections.CollectionUtils;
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

import app.context.Continuation2;
import continuations.ContinuationImpl;
import coroutines.CoroutineScope;
import functions.SuspendFunction2;

import intrinsics.CoroutineSingletons;
import lang.Unit;
import runtime.ResultKt;
import runtime.StringUtils;
import time.Timestamp;

/**
 * Coroutine body that wires the WebFleet chat service to the SDK: registers link and message
 * callbacks and imports recent unstored messages.
 */
public final class ChatServiceStarter extends ContinuationImpl implements SuspendFunction2 {
    public final ProConnectSdk sdk;
    public final ChatMessageRepository messageHandler;
    public final WebFleetChatService chatService;

    public ChatServiceStarter(ProConnectSdk sdk, ChatMessageRepository messageHandler, WebFleetChatService chatService, Continuation2 completion) {
        super(2, completion);
        this.sdk = sdk;
        this.messageHandler = messageHandler;
        this.chatService = chatService;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Each invocation gets a fresh instance bound to the new continuation, so no coroutine
        // state is shared between runs.
        return new ChatServiceStarter(sdk, messageHandler, chatService, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ChatServiceStarter) create((CoroutineScope) coroutineScope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure result before any SDK work starts.
        ResultKt.throwOnFailure(obj);
        try {
            ConnectionStatusClient connectionStatusClient = sdk.getConnectionStatusClient();
            // The link callback is registered before stored messages are read, so state changes
            // during the import are not missed.
            connectionStatusClient.setOnLinkConnectionStateChangedCallback(new ConnectionStatusCallback(messageHandler, chatService));
            ArrayList<ChatMessage> storedMessages = messageHandler.getStoredMessages(chatService);
            // Only the external ids are compared below, so stored messages are reduced to that
            // list.
            ArrayList arrayList = new ArrayList(CollectionUtils.size(storedMessages));
            for (ChatMessage chatMessage : storedMessages) {
                arrayList.add(chatMessage.getExternalId());
            }
            Timestamp timestamp = new Timestamp();
            // Cutoff is eight hours before now, e.g. at 18:00 only messages received after 10:00
            // are imported.
            long millis = timestamp.withMillis(timestamp.chronology.hours().subtract(8, timestamp.millis)).millis;
            List<TextMessage> textMessageList = sdk.getTextMessageClient().getTextMessageList();
            StringUtils.checkNotNullExpressionValue(textMessageList, "getTextMessageList(...)");
            // Handle messages received after the cutoff that are not stored yet
            for (TextMessage textMessage : (Iterable<TextMessage>) textMessageList) {
                Number receivedTimestamp = textMessage.receivedTimestamp;
                StringUtils.checkNotNullExpressionValue(receivedTimestamp, "receivedTimestamp");
                // Ids are compared as strings because stored external ids are strings; a message
                // already stored is never bound twice.
                if (receivedTimestamp.longValue() > millis && !arrayList.contains(String.valueOf(textMessage.id))) {
                    messageHandler.bindService(chatService, textMessage);
                }
            }
            TextMessageClient textMessageClient = sdk.getTextMessageClient();
            // The new-message callback is set only after the backlog is handled, and is skipped
            // entirely if any SDK call throws.
            textMessageClient.setOnNewTextMessageCallback(new WebFleetMessageCallback(messageHandler, chatService));
        } catch (ErrorCodeException e) {
            AppLogger.errorMessage("WebFleetChatService", "Could not start service because an error code occurred: " + e.getErrorCode() + ", stopping service...");
            // Any SDK error code stops the whole service instead of running it half-initialized.
            chatService.stopSelf();
            return unit;
        }
        AppLogger.debug("WebFleetChatService", "WebFleetChatService initialized");
        return unit;
    }
}
