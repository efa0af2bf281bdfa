/*
 * Shows a short toast with a login validation error's message. The toast's context is read from
 * fragment.d0() when invokeSuspend runs, not stored at construction. invoke casts its arguments
 * and rebuilds this object through create with the same fragment and exception. It then calls
 * invokeSuspend, which passes its argument to m6_2.b0 before the toast is shown.
 */
package com.renravik.drivers.fragment;

import aj.i_2;

import android.widget.Toast;

import gj.p_2;

import app.drivers.helpers.a0_2;

import sa.m6_2;

import vi.l_2;

import app.context.e_2;

public final class LoginErrorToastCoroutine extends i_2 implements p_2 {
    public final LoginFragment fragment;
    public final LoginFragment.LoginValidationException exception;

    public LoginErrorToastCoroutine(LoginFragment fragment, LoginFragment.LoginValidationException exception, e_2 ContinuationImpl) {
        super(2, ContinuationImpl);
        this.fragment = fragment;
        this.exception = exception;
    }

    @Override
    public final e_2 create(Object obj, e_2 ContinuationImpl) {
        return new LoginErrorToastCoroutine(fragment, exception, ContinuationImpl);
    }

    @Override
    public final Object invoke(Object object1, Object object2) {
        return ((LoginErrorToastCoroutine) create((a0_2) object1, (e_2) object2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zi.a_2 coroutineSingleton = zi.a_2.COROUTINE_SUSPENDED;

        m6_2.b0(object);

        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(fragment.d0(), exception.message, 0).show();
        return l_2.a;
    }
}
