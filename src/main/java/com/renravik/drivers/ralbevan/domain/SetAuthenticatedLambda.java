/*
 * Coroutine body that writes a fixed boolean into a b_2 under IS_AUTHENTICATED_KEY. create copies
 * the flag into a new instance bound to the given scope, and invoke builds such an instance and
 * runs its body at once.
 */
package com.renravik.drivers.ralbevan.domain;

import aj.i_2;

import app.context.e_2;

import d2.b_2;

import gj.p_2;

import sa.m6_2;

import vi.l_2;

import zi.a_2;

// Stores the authenticated flag in the preferences
public final class SetAuthenticatedLambda extends i_2 implements p_2 {
    public Object scope;

    public final boolean authenticated;

    public SetAuthenticatedLambda(boolean authenticated, e_2 completion) {
        // The 2 equals the number of arguments invoke takes.
        super(2, completion);
        this.authenticated = authenticated;
    }

    @Override
    public final e_2 create(Object scope, e_2 completion) {
        SetAuthenticatedLambda lambda =
                new SetAuthenticatedLambda(authenticated, completion);
        lambda.scope = scope;
        return lambda;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        SetAuthenticatedLambda lambda = (SetAuthenticatedLambda) create((b_2) o,
                (e_2) o1);
        l_2 unit = l_2.a;
        // The body's return value is dropped, so invoke always returns l_2.a.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        m6_2.b0($result);
        // Throws ClassCastException if the scope given to create is not a b_2.
        b_2 state = (b_2) scope;
        // Writes under the shared key declared on RalbeVanProcessor.
        state.c(RalbeVanProcessor.IS_AUTHENTICATED_KEY, authenticated);
        return l_2.a;
    }

}
