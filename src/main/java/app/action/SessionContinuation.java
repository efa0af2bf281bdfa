/*
 * Holds the state of a suspended DeleteEnqueuedSessions.execute: context, owner, repository, flags
 * and label as its resume point. invokeSuspend stores the resumed value, sets the top bit of label
 * and calls execute again with this object and a null context.
 */
package app.action;

import android.content.Context;

import app.download.remote.RemoteDownloadRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {
    public Context context;
    public DeleteEnqueuedSessions owner;
    public int label;
    public final DeleteEnqueuedSessions action;
    public RemoteDownloadRepository session;
    public Object result;
    public int flags;

    public SessionContinuation(DeleteEnqueuedSessions deleteEnqueuedSessions, Continuation continuation) {
        super(continuation);
        this.action = deleteEnqueuedSessions;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.action.execute((Context) null, this);
    }
}
