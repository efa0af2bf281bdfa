/*
 * A suspend predicate over ApduResponse values that ignores the response itself. It reports only
 * whether a shared Ref.ObjectRef still holds null.
 */
package app.remotedownload;

import app.cardauth.ApduResponse;
import app.util.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Returns {@code true} while the referenced value is still unset.
 */
public final class NullSessionCheck extends SuspendLambda implements Function2 {
    /**
     * The ref is held, not copied, so anything that later writes its element is seen by every
     * check.
     */
    public NullSessionCheck(Ref.ObjectRef label, Continuation $completion) { super(2, $completion); this.service = label; }
    @Override public final Continuation create(Object label, Continuation $completion) { return new NullSessionCheck(service, $completion); }
    /**
     * p1 must be an ApduResponse or the cast throws. Each call builds a fresh instance and runs it
     * at once.
     */
    @Override
    public final Object invoke(Object p1, Object p2) { return ((NullSessionCheck) create((ApduResponse)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE); }
    public final Ref.ObjectRef service;
   @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);

        // Read at call time: the result is true while element is null and false once anything is
        // stored, boxed as the result.
        return service.element == null;
    }
}
