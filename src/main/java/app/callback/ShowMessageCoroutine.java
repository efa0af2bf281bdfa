/*
 * Coroutine body that builds a MessageOverlayView from an already loaded chat message and text and
 * stores the view in the overlay service's overlayView. create copies the captured service,
 * message and text into a fresh instance for each run. invoke creates that instance, runs it at
 * once and returns Unit.
 */
package app.callback;

import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.service.OverlayMessageServiceKt;

import app.overlay.MessageOverlayView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Show a MessageOverlayView in a CoroutineScope
 */
public final class ShowMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The message is passed to the view unchanged and may be whatever the caller loaded, including
     * null.
     */
    public final ChatMessage message;
    public final String text;
    public final OverlayMessageServiceKt service;

    public ShowMessageCoroutine(OverlayMessageServiceKt service, ChatMessage message, String text, Continuation continuation) {
        super(2, continuation);

        this.service = service;
        this.message = message;
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowMessageCoroutine(service, message, text, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        ShowMessageCoroutine message = (ShowMessageCoroutine) create((CoroutineScope) value, (Continuation) value2);

        Unit unit = Unit.INSTANCE;
        message.invokeSuspend(unit);

        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the view is built.
        ResultKt.throwOnFailure(obj);

        // The new view replaces whatever overlayView the service held before.
        OverlayMessageServiceKt service = this.service;
        // create the message view
        service.overlayView = new MessageOverlayView(service, this.message, text);
        return Unit.INSTANCE;
    }
}
