/*
 * Hands a captured list of items to the owner's adapter by calling q. invoke creates a fresh copy
 * and runs its body at once, returning Unit. If the adapter is null, the body calls Intrinsics.P
 * with the name adapter and throws.
 */
package app.ui;

import java.util.List;

import aj.SuspendLambda;
import e3.r0_2;
import gj.Function2;
import qj.CoroutineScope;
import sa.Intrinsics;
import sa.ResultKt;
import vi.Unit;
import app.context.Continuation;
import zi.CoroutineSingletons;

public final class UpdateAdapterCoroutine extends SuspendLambda implements Function2 {
    public final ChatFragment owner;
    public final List items;

    public UpdateAdapterCoroutine(ChatFragment owner, List items, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        // The same list reference is given to every copy made by create.
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateAdapterCoroutine(owner, items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is only cast, and the work does not depend on it.
        UpdateAdapterCoroutine coroutine = (UpdateAdapterCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        r0_2 adapter = owner.adapter;
        // When the adapter is null, q is never called.
        if (adapter == null) {
            Intrinsics.P("adapter");
            throw null;
        }
        adapter.q(items);
        return Unit.INSTANCE;
    }
}
