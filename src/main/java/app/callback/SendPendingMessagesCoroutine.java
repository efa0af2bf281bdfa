/*
 * Coroutine body, launched by ConnectionStatusCallback when the connection comes up, that sets
 * status 1 on each chat message stored for a WebFleetChatService. It walks the stored messages and
 * updates them one at a time through the message DAO. create rebuilds the instance with the same
 * repository and service for each run, and invoke creates that instance, runs the body to the end
 * and returns Unit.
 */
package app.callback;

import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.service.WebFleetChatService;

import app.chat.ChatMessageRepository;
import com.renravik.drivers.util.AppSettings;

import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that marks the stored ChatMessages of the WebFleetChatService with status 1
 */
public final class SendPendingMessagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies only the list of stored messages to walk; the updates go through a repository
     * obtained elsewhere.
     */
    public final ChatMessageRepository chatRepository;
    /**
     * Context for both the stored-message lookup and the per-message repository lookup in
     * AppSettings.
     */
    public final WebFleetChatService service;

    public SendPendingMessagesCoroutine(ChatMessageRepository chatRepository, WebFleetChatService service, Continuation completion) {
        super(2, completion);
        this.chatRepository = chatRepository;
        this.service = service;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SendPendingMessagesCoroutine(this.chatRepository, this.service, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        SendPendingMessagesCoroutine coroutine = (SendPendingMessagesCoroutine) create((CoroutineScope) value, (Continuation) value2);

        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any message is touched.
        ResultKt.throwOnFailure(obj);

        final ChatMessageRepository chatRepository = this.chatRepository;
        WebFleetChatService service = this.service;

        // set status 1 on every stored message
        Iterator itr = chatRepository.getStoredMessages(service).listIterator();

        // An empty stored list ends the loop at once, with no updates.
        while (itr.hasNext()) {
            ChatMessage message = (ChatMessage) itr.next();

            // The DAO used for each update comes from the repository that AppSettings returns for
            // the service, fetched again on every pass.
            ChatMessageRepository repository = AppSettings.getChatRepository(service);
            // Updates by message id, so each stored message's row is set to 1 once per run.
            repository.getChatMessageDao().updateStatus(1, message.getId());
        }

        return Unit.INSTANCE;
    }
}
