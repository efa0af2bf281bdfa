/*
 * A suspend predicate over an integer status that yields true only when the value is 12, boxed as
 * the coroutine's result.
 */
package app.remotedownload;

import app.util.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Returns {@code true} when the status code is 12.
 */
public final class StatusTwelveCheck extends SuspendLambda implements Function2 {
   @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        return statusCode == 12;
    }

    @Override public final Continuation create(Object containerStatus, Continuation completion) {
        StatusTwelveCheck result = new StatusTwelveCheck(2, completion);
        // intValue() narrows any Number, so a Long of 4294967308 becomes 12 and also passes.
        result.statusCode = ((Number)containerStatus).intValue();
        return result;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is unboxed and reboxed as an Integer before create; a p1 that is not a Number throws
        // ClassCastException.
        return ((StatusTwelveCheck) create(Integer.valueOf(((Number)p1).intValue()), (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }
    /**
     * Set in create before invokeSuspend reads it, and each call gets its own instance.
     */
    public int statusCode;
    public StatusTwelveCheck(int arity, Continuation completion) { super(arity, completion); }
}
