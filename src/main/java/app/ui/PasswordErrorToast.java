/*
 * A suspend block that shows a short "incorrect password" toast on the login fragment's activity.
 * create makes a fresh copy bound to the same fragment for each run, and invoke builds that copy
 * with a TaskScope receiver and runs its body at once.
 */
package app.ui;

import android.widget.Toast;

import app.context.Continuation2;

import base.UnitValue;

import com.renravik.drivers.fragment.LoginFragment;

import coroutines.SuspendBlock;

import functions.TwoArgFunction;

import nl.filogic.drivers.R;

import scopes.TaskScope;

import support.Results;

public final class PasswordErrorToast extends SuspendBlock implements TwoArgFunction {
    public final LoginFragment fragment;

    public PasswordErrorToast(LoginFragment loginFragment, Continuation2 continuation) {
        super(2, continuation);
        this.fragment = loginFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new PasswordErrorToast(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PasswordErrorToast) create((TaskScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the value it resumed with holds a failure, that failure is rethrown here and no toast
        // is shown.
        Results.throwOnFailure(obj);
        // requireActivity throws if the fragment is no longer attached, so the toast only appears
        // while the login screen is present.
        Toast.makeText(this.fragment.requireActivity(), R.string.toast_login_incorrect_password, 0).show();
        return UnitValue.INSTANCE;
    }
}
