/*
 * Runs ChatMessageRepository.handleIncomingMessage for one context and string, as a coroutine body
 * that never suspends. invoke builds a fresh copy bound to the given continuation, runs it at once
 * and always returns Unit. Nothing produced by the handler reaches the caller.
 */
package app.chat;

import android.content.Context;

import app.coroutines.ContinuationImpl;

import app.context.Continuation2;

import app.functions.SuspendFunction2;

import app.concurrent.CoroutineScope;

import app.runtime.ResultKt;

import app.result.Unit;

import app.suspension.CoroutineSingletons;

public final class StoreTextCoroutine extends ContinuationImpl implements SuspendFunction2 {

    public final Context context;
    public final String key;
    public final ChatMessageRepository repository;

    public StoreTextCoroutine(ChatMessageRepository chatMessageRepository, Context context, String str, Continuation2 continuation2) {
        super(2, continuation2);
        this.repository = chatMessageRepository;
        this.context = context;
        this.key = str;
    }

    /**
     * Keeps the repository, context and key, and ignores the scope argument.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        Context context = this.context;
        String str = this.key;
        return new StoreTextCoroutine(repository, context, str, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StoreTextCoroutine coroutine = (StoreTextCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the handler never runs after a failure.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        String str = this.key;
        repository.handleIncomingMessage(context, str);
        return Unit.INSTANCE;
    }
}
