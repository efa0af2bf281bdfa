/*
 * Shows a short toast with a login validation error's message, using the Context captured at
 * construction. invoke casts its first argument to a0_2 and builds a fresh copy with the same
 * context and exception through create. It then runs invokeSuspend on that copy. invokeSuspend
 * passes its argument to m6_2.b0, shows the toast and returns l_2.a.
 */
package com.renravik.drivers.fragment;

import aj.i_2;

import android.content.Context;
import android.widget.Toast;

import gj.p_2;

import app.drivers.helpers.a0_2;

import sa.m6_2;

import vi.l_2;

import app.context.e_2;

public final class LoginErrorContextToastCoroutine extends i_2 implements p_2 {
    public final Context context;
    public final LoginFragment.LoginValidationException exception;

    public LoginErrorContextToastCoroutine(Context context, LoginFragment.LoginValidationException ShiftActivity, e_2 ContinuationImpl) {
        super(2, ContinuationImpl);
        this.context = context;
        this.exception = ShiftActivity;
    }

    @Override
    public final e_2 create(Object obj, e_2 ContinuationImpl) {
        return new LoginErrorContextToastCoroutine(context, exception, ContinuationImpl);
    }

    @Override
    public final Object invoke(Object object1, Object object2) {
        return ((LoginErrorContextToastCoroutine) create((a0_2) object1, (e_2) object2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zi.a_2 coroutineSingleton = zi.a_2.COROUTINE_SUSPENDED;

        m6_2.b0(object);

        String exceptionMessage = exception.message;
        // The duration 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(context, exceptionMessage, 0).show();

        return l_2.a;
    }
}
