/*
 * Coroutine body that hands a computed list of stop groups to the filter fragment when it runs.
 * invoke builds a copy for the given continuation, runs it once and returns Unit.
 */
package app.ui;

import java.util.List;

import aj.SuspendLambda;
import gj.Function2;
import sa.m6_2;
import vi.Unit;
import app.context.Continuation;

import qj.CoroutineScope;

public final class RefreshStopsCoroutine extends SuspendLambda implements Function2 {
    public final StopsFilterFragment owner;
    public final List items;

    public RefreshStopsCoroutine(StopsFilterFragment owner, List items, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshStopsCoroutine(this.owner, this.items, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RefreshStopsCoroutine coroutine = (RefreshStopsCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m6_2.b0(result);
        // Skipped when the fragment is no longer attached. Otherwise showStops first replaces the
        // shown groups, and clearStops then notifies the adapter, so the list redraws with the new
        // data.
        if(this.owner.isAdded()) {
            this.owner.showStops(this.items);
            this.owner.clearStops();
        }

        return Unit.INSTANCE;
    }
}
