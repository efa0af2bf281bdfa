/*
 * Receives connection status results from the telematics SDK for a WebFleetChatService. Each
 * result in the CONNECTED state launches a SendPendingMessagesCoroutine on the IO dispatcher
 * inside the service's lifecycle scope, handing it the chat repository and the service. Failure
 * results are ignored, and states other than CONNECTED do nothing.
 */
package app.callback;

import com.renravik.drivers.service.WebFleetChatService;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.parcelable.ConnectionStatus;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;

import app.chat.ChatMessageRepository;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Default callback for a connection status
 */
public final class ConnectionStatusCallback implements Callback<ConnectionStatus> {
    /**
     * Repository from which the launched coroutine reads the stored messages.
     */
    public final ChatMessageRepository repository;
    /**
     * Its lifecycle scope owns the launched coroutine, so the work is cancelled along with that
     * lifecycle; it is also the Context for the repository lookups.
     */
    public final WebFleetChatService service;

    public ConnectionStatusCallback(ChatMessageRepository chatRepository, WebFleetChatService webFleetChatService) {
        this.service = webFleetChatService;
        this.repository = chatRepository;
    }

    @Override
    public final void onFailure(ErrorInfo errorInfo) {

    }

    @Override
    public final void onResult(ConnectionStatus result) {
        ConnectionStatus connectionStatus = (ConnectionStatus) result;
        Intrinsics.checkNotNullParameter(connectionStatus, "connectionStatus");

        // Every CONNECTED result launches a new coroutine, so repeated CONNECTED reports run the
        // update repeatedly.
        if (connectionStatus.connectionState == ConnectionStatus.ConnectionState.CONNECTED) {
            ChatMessageRepository chatRepository = repository;
            WebFleetChatService service = this.service;

            // update the stored messages in a coroutine
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(service),
                    Dispatchers.getIO(),
                    CoroutineStart.DEFAULT,
                    new SendPendingMessagesCoroutine(chatRepository, service, null));
        }
    }
}
