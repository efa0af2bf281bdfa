package app.callback;

import com.renravik.drivers.service.WebFleetChatService;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.parcelable.ConnectionStatus;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;

import app.chat.ChatMessageRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * Default callback for a connection status
 */
public final class ConnectionStatusCallback implements Callback {
    public final ChatMessageRepository repository;
    public final WebFleetChatService service;

    public ConnectionStatusCallback(ChatMessageRepository chatRepository, WebFleetChatService webFleetChatService) {
        this.service = webFleetChatService;
        this.repository = chatRepository;
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {

    }

    @Override
    public final void onResult(Object result) {
        ConnectionStatus connectionStatus = (ConnectionStatus) result;
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");

        // Only a CONNECTED state starts the update; every other state is ignored.
        if (connectionStatus.connectionState == ConnectionStatus.ConnectionState.CONNECTED) {
            ChatMessageRepository chatRepository = repository;
            WebFleetChatService service = this.service;

            // update the stored messages in a coroutine
            fb.a_2.o(
                    j9.a_2.o(service),
                    qj.k0_2.b,
                    0,
                    new SendPendingMessagesCoroutine(chatRepository, service, null),
                    2);
        }
    }
}
