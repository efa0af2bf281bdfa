/*
 * Two-argument suspend lambda that takes a Set and reports whether it has any elements. create
 * makes a fresh instance bound to the given set, and invoke runs it immediately with Unit as the
 * resume value.
 */
package app.connectivity;

import coroutines.SuspendLambda;

import app.context.Continuation2;

import functions.SuspendFunction2;

import java.util.Set;

import runtime.ResultUtils;

import core.Unit;

public final class NetworkAvailableWait extends SuspendLambda implements SuspendFunction2 {

    /**
     * The set bound by create; invokeSuspend reads it.
     */
    public Object value;

    @Override
    public Continuation2 create(final Object value, final Continuation2 completion) {
        final NetworkAvailableWait wait = new NetworkAvailableWait(2, completion);
        wait.value = value;

        return wait;
    }

    @Override
    public Object invoke(final Object p1, final Object p2) {
        return ((NetworkAvailableWait) this.create((Set) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(final Object result) {
        ResultUtils.throwOnFailure(result);

        // An empty set gives false; any element gives true.
        return !((Set) value).isEmpty();
    }

    public NetworkAvailableWait(final int arity, final Continuation2 completion) {
        super(arity, completion);
    }

}
