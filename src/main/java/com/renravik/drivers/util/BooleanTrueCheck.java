/*
 * Suspend lambda taking one Boolean that resolves to whether that argument equals Boolean.TRUE, so
 * it can be used where a suspend function from a value to a Boolean is expected.
 */
package com.renravik.drivers.util;

import common.Results;
import common.StringUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanTrueCheck extends SuspendLambda implements Function2 {

    public Object flag;

    public BooleanTrueCheck(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call builds a fresh instance holding its own flag, so separate invocations keep
        // separate state.
        BooleanTrueCheck lambda = new BooleanTrueCheck(2, completion);
        lambda.flag = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BooleanTrueCheck) create((Boolean) p1, (Continuation) p2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed result goes through Results.throwOnFailure before the comparison runs.
        Results.throwOnFailure(result);
        return StringUtils.areEqual((Boolean) flag, Boolean.TRUE);
    }
}
