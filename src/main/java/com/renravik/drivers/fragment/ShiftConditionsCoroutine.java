/*
 * Rethrows a stored ShiftConditionsException when run. invoke casts its arguments and rebuilds
 * this object through create with the same exception. It then calls invokeSuspend, which passes
 * its argument to m6_2.b0 and throws the exception unchanged.
 */
package com.renravik.drivers.fragment;

import aj.i_2;

import gj.p_2;

import app.drivers.helpers.a0_2;

import sa.m6_2;

import vi.l_2;

import app.context.e_2;

public final class ShiftConditionsCoroutine extends i_2 implements p_2 {
    public final LoginFragment.ShiftConditionsException exception;

    public ShiftConditionsCoroutine(LoginFragment.ShiftConditionsException ShiftConditionsException, e_2 ContinuationImpl) {
        super(2, ContinuationImpl);
        exception = ShiftConditionsException;
    }

    @Override
    public final e_2 create(Object obj, e_2 ContinuationImpl) {
        return new ShiftConditionsCoroutine(exception, ContinuationImpl);
    }

    @Override
    public final Object invoke(Object object1, Object object2) {
        return ((ShiftConditionsCoroutine) create((a0_2) object1, (e_2) object2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zi.a_2 coroutineSingleton = zi.a_2.COROUTINE_SUSPENDED;

        m6_2.b0(object);

        // Setting T to RuntimeException lets the stored exception leave this method without a
        // throws clause. The throw keyword only ends the method.
        throw ShiftConditionsCoroutine.<RuntimeException>rethrow(exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
