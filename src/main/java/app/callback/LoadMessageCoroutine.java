/*
 * Coroutine body that looks up a stored chat message by id through the overlay service's chat
 * repository. It then builds a MessageOverlayView from that message and the given text and assigns
 * the view to the service's overlayView. create copies the captured service, id and text into a
 * fresh instance for each run, and invoke creates that instance, runs its body once and returns
 * Unit.
 */
package app.callback;

import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.service.OverlayMessageServiceKt;

import app.chat.ChatMessageRepository;
import app.overlay.MessageOverlayView;
import app.storage.ChatMessageEntity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Load a ChatMessage from a repository in a CoroutineScope and display a MessageOverlayView
 */
public final class LoadMessageCoroutine extends SuspendLambda implements Function2 {
    /**
     * ChatMessage id
     */
    public final long messageId;

    /**
     * Message text
     */
    public final String text;

    /**
     * Holds the chat repository and the overlayView field that receives the result; it is also the
     * first argument to the view's constructor.
     */
    public final OverlayMessageServiceKt service;

    public LoadMessageCoroutine(OverlayMessageServiceKt service, long messageId, String text, Continuation continuation) {
        // An arity of 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);

        this.service = service;
        this.messageId = messageId;
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LoadMessageCoroutine coroutine = new LoadMessageCoroutine(service, messageId, text, continuation);

        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // The body does not use the scope argument; only the continuation is carried into the new
        // instance.
        LoadMessageCoroutine message = (LoadMessageCoroutine) create((CoroutineScope) value, (Continuation) value2);

        Unit unit = Unit.INSTANCE;
        message.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume result carries a failure; otherwise the value is ignored.
        ResultKt.throwOnFailure(obj);

        OverlayMessageServiceKt service = this.service;

        // find the message by id
        ChatMessageRepository repository = service.chatRepository;
        // chatRepository is a late-initialised property, so reading it before it is set throws the
        // uninitialised-property exception instead of going on.
        if (repository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chatRepository");
            throw null;
        } else {
            // The lookup runs directly on the coroutine's thread. When no entity matches, the view
            // is built with a null message and only the text.
            ChatMessageEntity chatMessageEntity = (ChatMessageEntity) repository.chatMessageDao.findById(messageId);

            // create a message view for the message
            service.overlayView = new MessageOverlayView(
                    service,
                    (chatMessageEntity != null) ? chatMessageEntity.toChatMessage() : null,
                    text);

            return Unit.INSTANCE;
        }
    }
}
