/*
 * Turns a received text message into a ChatMessage and stores it in a shared holder, as a
 * coroutine body that never suspends. invoke builds a fresh instance and runs it at once,
 * returning Unit. The created message reaches the caller only through ResultHolder.value, so the
 * caller must read it after the body has run.
 */
package app.chat;

import android.content.Context;

import app.coroutines.ContinuationImpl;

import app.context.Continuation2;

import app.collections.ResultHolder;

import com.renravik.drivers.model.ChatMessage;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessage;

import app.functions.SuspendFunction2;

import app.text.PasswordHasher;

import app.concurrent.CoroutineScope;

import app.runtime.ResultKt;
import app.runtime.StringUtils;

import app.result.Unit;

import app.suspension.CoroutineSingletons;

import org.joda.time.DateTime;

public final class ChatMessageCoroutine extends ContinuationImpl implements SuspendFunction2 {

    public final Object message;
    public final ResultHolder result;
    public final ProConnectChatRepository repository;
    public final Context context;

    public ChatMessageCoroutine(Object message, ResultHolder resultHolder, ProConnectChatRepository chatRepository, Context context, Continuation2 continuation2) {
        super(2, continuation2);
        this.message = message;
        this.result = resultHolder;
        this.repository = chatRepository;
        this.context = context;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ChatMessageCoroutine(this.message, this.result, this.repository, this.context, continuation2);
    }

    /**
     * The body's return value is discarded and Unit is returned; any outcome travels through the
     * result holder.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ChatMessageCoroutine coroutine = (ChatMessageCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // message is held as an Object and cast here, so anything other than a TextMessage fails
        // with ClassCastException.
        TextMessage textMessage = (TextMessage) this.message;
        String str = textMessage.author;
        StringUtils.checkNotNullExpressionValue(str, "author");
        // The author must not be null. It goes through splitOn with a slash and trimEnds, and the
        // resulting text is used as the sender name.
        String obj2 = PasswordHasher.trimEnds(PasswordHasher.splitOn(str, "/")).toString();
        ChatMessageRepository chatMessageRepository = this.repository;
        // The numeric id becomes a string, and receivedTimestamp is read as a Number and converted
        // to long milliseconds for the DateTime.
        ChatMessage createOutgoingMessage = chatMessageRepository.createMessage(this.context, String.valueOf(textMessage.id), textMessage.textMessage, obj2, new DateTime(((Number) textMessage.receivedTimestamp).longValue()));
        this.result.value = createOutgoingMessage;
        return Unit.INSTANCE;
    }
}
