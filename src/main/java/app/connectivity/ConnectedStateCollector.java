/*
 * Two-argument suspend lambda that writes a fixed connected flag into a preference editor. create
 * builds a fresh instance carrying the same flag and binds the editor as scope. invoke runs that
 * new instance at once, and invokeSuspend performs the single write.
 */
package app.connectivity;

import coroutines.SuspendLambda;

import app.context.Continuation2;

import preferences.PreferenceEditor;

import functions.SuspendFunction2;

import keys.FlagKeys;

import runtime.ResultUtils;

import core.Unit;

public final class ConnectedStateCollector extends SuspendLambda implements SuspendFunction2 {

    public final boolean connected;

    public Object scope;

    public ConnectedStateCollector(final boolean connected, final Continuation2 continuation) {
        super(2, continuation);
        this.connected = connected;
    }

    @Override
    public Continuation2 create(final Object scope, final Continuation2 completion) {
        final ConnectedStateCollector collector = new ConnectedStateCollector(connected, completion);
        collector.scope = scope;

        return collector;
    }

    @Override
    public Object invoke(final Object p1, final Object p2) {
        // Each call works on a new instance, so concurrent invocations never share the scope
        // field.
        return ((ConnectedStateCollector) this.create(p1, (Continuation2)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(final Object result) {
        // Rethrows a failed resume result before touching the editor, so nothing is written after
        // a failure.
        ResultUtils.throwOnFailure(result);

        ((PreferenceEditor)this.scope).set(FlagKeys.CONNECTED, this.connected);

        return Unit.INSTANCE;
    }

}
