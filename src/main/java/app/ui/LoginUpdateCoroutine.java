/*
 * Suspend block that asks the login fragment's view model to refresh its data once, then finishes
 * with Unit without ever suspending. create makes a fresh copy bound to the same fragment, and
 * invoke runs it with the given scope and continuation.
 */
package app.ui;

import com.renravik.drivers.fragment.LoginFragment;

import app.context.Continuation2;

import base.Unit;

import coroutine.ContinuationImpl;

import function.SuspendFunction2;

import intrinsic.CoroutineSingletons;

import runtime.ResultKt;

import scope.CoroutineScope;

public final class LoginUpdateCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public final LoginFragment fragment;

    public LoginUpdateCoroutine(LoginFragment loginFragment, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = loginFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new LoginUpdateCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginUpdateCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the block is resumed with a failure result, this rethrows it, and updateData is not
        // called.
        ResultKt.throwOnFailure(obj);
        this.fragment.getViewModel().updateData();
        return Unit.INSTANCE;
    }
}
