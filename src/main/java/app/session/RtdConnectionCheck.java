/*
 * A two-argument suspend lambda that turns an extended version message into a boolean from its
 * suffix and the text RTD. invoke builds a fresh instance holding the message and runs its body at
 * once, without suspending.
 */
package app.session;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.message.ExtendedVersionMessage;

import oj.k_2;

import sa.m6_2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

public final class RtdConnectionCheck extends SuspendLambda implements Function2 {

    public Object item;
    
    @Override
    public final Object invokeSuspend(Object $result) {
        
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        m6_2.b0($result);
        
        ExtendedVersionMessage state = (ExtendedVersionMessage) this.item;
        // A null message short-circuits to false before its suffix is read.
        return state != null && k_2.n0(state.suffix, "RTD", true);
        
    }
    
    @Override
    public final Continuation create(Object value, Continuation completion) {
        final RtdConnectionCheck object = new RtdConnectionCheck(2, completion);
        object.item = value;
        return object;
    }
    
    @Override
    public final Object invoke(final Object value, final Object completion) {
        return ((RtdConnectionCheck) this.create((ExtendedVersionMessage) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The 2 is the SuspendLambda arity: the message plus the continuation.
     */
    public RtdConnectionCheck(int i, Continuation completion) {
        super(i, completion);
    }
    
}
