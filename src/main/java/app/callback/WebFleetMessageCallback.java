/*
 * Receives WebFleet text messages from the telematics SDK, logs each one and hands it, together
 * with the WebFleetChatService, to the chat repository. Receive errors are only logged as
 * warnings, and the repository is not involved.
 */
package app.callback;

import com.renravik.drivers.service.WebFleetChatService;
import com.renravik.drivers.util.AppLog;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessage;

import app.chat.ChatMessageRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * The callback that passes received WebFleet text messages to the chat repository.
 */
public final class WebFleetMessageCallback implements Callback<TextMessage> {

    /**
     * Each received message is forwarded to this repository.
     */
    public final ChatMessageRepository repository;
    public final WebFleetChatService service;

    public WebFleetMessageCallback(ChatMessageRepository webFleetHelper, WebFleetChatService service) {
        this.repository = webFleetHelper;
        this.service = service;
    }

    @Override
    public final void onResult(TextMessage result) {
        TextMessage message = (TextMessage) result;
        // Kotlin's non-null check throws if the SDK delivers a null message, before anything is
        // logged or forwarded.
        Intrinsics.checkNotNullParameter(message, "message");

        AppLog.debug("WebFleetChatService", "Message received from WebFleet: ".concat(message.toString()));

        // bind the message to the repository using the service
        repository.onMessageReceived(service, message);
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {
        // A null error throws here before anything is logged.
        Intrinsics.checkNotNullParameter(errorInfo, "error");

        // log the error
        AppLog.warn("WebFleetChatService", "Error when receiving a WebFleet Message: ".concat(errorInfo.toString()));
    }
}
