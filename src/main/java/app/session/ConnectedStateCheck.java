/*
 * A two-argument suspend lambda that answers whether a connection state equals CONNECTED. invoke
 * makes a fresh copy holding the state and runs its body at once, so each call is independent and
 * returns without suspending.
 */
package app.session;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.connection.ConnectionState2;

import sa.m6_2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

public final class ConnectedStateCheck extends SuspendLambda implements Function2 {

    public Object item;
    
    @Override
    public final Object invokeSuspend(Object $result) {
        
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        m6_2.b0($result);
        
        ConnectionState2 state = (ConnectionState2) this.item;
        // A null item or any other state yields false, and the boolean comes back boxed as an
        // Object.
        return state == ConnectionState2.CONNECTED;
        
    }
    
    @Override
    public final Continuation create(Object value, Continuation completion) {
        final ConnectedStateCheck object = new ConnectedStateCheck(2, completion);
        object.item = value;
        return object;
    }
    
    @Override
    public final Object invoke(final Object value, final Object completion) {
        return ((ConnectedStateCheck) this.create((ConnectionState2) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The 2 is the arity passed to SuspendLambda: the state plus the continuation.
     */
    public ConnectedStateCheck(int i, Continuation completion) {
        super(i, completion);
    }
    
}
