package app.ui;

import com.renravik.drivers.fragment.LoginRestoreAppStateFragment;

import app.context.Continuation2;

import sa.m6_2;

/**
 * Coroutine body that only clears the fragment's restore-in-progress flag; create gives each run
 * its own fresh instance.
 */
public final class RestoreAppStateContinuation extends aj.i_2 implements gj.p_2 {
    public final LoginRestoreAppStateFragment fragment;

    public RestoreAppStateContinuation(LoginRestoreAppStateFragment loginRestoreAppStateFragment, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = loginRestoreAppStateFragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation2) {
        return new RestoreAppStateContinuation(this.fragment, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreAppStateContinuation) create((qj.a0_2) scope, (Continuation2) completion)).invokeSuspend(vi.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in result before any state changes.
        m6_2.b0(result);
        // Setting false lets a new restore attempt start.
        LoginRestoreAppStateFragment.setRestoreInProgress(this.fragment, false);
        return vi.l_2.a;
    }
}
