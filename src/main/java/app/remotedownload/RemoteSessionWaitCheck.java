/*
 * A suspend predicate over RemoteDownloadSession. It is true for a null session or any state other
 * than WAITING_FOR_COMPANY_CARD, and false only while the session waits for the company card.
 */
package app.remotedownload;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

import app.util.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Returns {@code true} unless the session is waiting for the company card.
 */
public final class RemoteSessionWaitCheck extends SuspendLambda implements Function2 {
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // The session was stored by create, and the cast accepts null.
        RemoteDownloadSession session = (RemoteDownloadSession)this.session;

       // Examples: null gives true, AUTHENTICATING gives true, and WAITING_FOR_COMPANY_CARD gives
       // false.
       return session == null || session.getState() != RemoteDownloadSession.State.WAITING_FOR_COMPANY_CARD;
    }

    /**
     * Each evaluation gets a new instance holding its own session, so separate checks share no
     * state.
     */
    @Override public final Continuation create(Object session, Continuation completion) {
        RemoteSessionWaitCheck result = new RemoteSessionWaitCheck(2, completion);
        result.session = session;
        return result;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The cast requires p1 to be a RemoteDownloadSession or null.
        return ((RemoteSessionWaitCheck) create((RemoteDownloadSession)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }
    public Object session;
    public RemoteSessionWaitCheck(int arity, Continuation completion) { super(arity, completion); }
}
