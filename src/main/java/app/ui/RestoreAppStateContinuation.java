/*
 * Coroutine step that reports a restore result of false to LoginRestoreAppStateFragment and
 * finishes without suspending.
 */
package app.ui;

import com.renravik.drivers.fragment.LoginRestoreAppStateFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that only hands on the restore's outcome, nothing restored (the screen without a
 * driver); create gives each run its own fresh instance.
 */
public final class RestoreAppStateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginRestoreAppStateFragment fragment;

    public RestoreAppStateContinuation(LoginRestoreAppStateFragment loginRestoreAppStateFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = loginRestoreAppStateFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        return new RestoreAppStateContinuation(this.fragment, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Entry point for a launch: it builds a fresh instance for the given completion and runs
        // its body with Unit as the resumed value.
        return ((RestoreAppStateContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed value is a failure, so nothing is reported in that case.
        ResultKt.throwOnFailure(result);
        // False: no state was restored.
        LoginRestoreAppStateFragment.onRestoreResult(this.fragment, false);
        return Unit.INSTANCE;
    }
}
