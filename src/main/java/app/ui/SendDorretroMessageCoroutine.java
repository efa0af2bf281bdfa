/*
 * The coroutine reads the repository and category from its owner when it runs, not when it is
 * created. invoke runs the body straight away and always returns Unit.
 */
package app.ui;

import com.renravik.drivers.model.DorretroMessageDetailCategory;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.download.remote.DorretroRepository;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that sends the request message of the fragment's current category through the
 * Dorretro repository.
 */
public final class SendDorretroMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fields are read when the coroutine runs, so values set on the fragment after launch are
     * still seen.
     */
    public final DorretroDebugFragment owner;

    public SendDorretroMessageCoroutine(DorretroDebugFragment owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each copy is bound to the same owner, and the value argument is ignored.
        return new SendDorretroMessageCoroutine(owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SendDorretroMessageCoroutine coroutine = (SendDorretroMessageCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is dropped and Unit is returned in its place.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value is a failed Result, its exception is rethrown before any work is
        // done.
        ResultKt.throwOnFailure(result);
        DorretroDebugFragment fragment = owner;
        DorretroRepository repository = fragment.repository;
        // The repository and category are checked in that order. The first one that is null raises
        // an uninitialized-property exception carrying its name.
        if (repository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dorretroRepository");
            throw null;
        }
        DorretroMessageDetailCategory category = fragment.category;
        if (category == null) {
            Intrinsics.throwUninitializedPropertyAccessException("category");
            throw null;
        }
        DorretroRepository.sendMessageDefault(repository, category.getRequestMessage(), false, 6);
        return Unit.INSTANCE;
    }
}
