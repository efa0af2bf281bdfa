/*
 * Holds the many locals of a suspended QueueProgressEmitter.emit call between suspensions: counts,
 * indexes, the outer emitter, a ResultHolder, an attempt string, a retry count, a timestamp and a
 * reference of this same type.
 */
package app.remotedownload;

import app.collections.ResultHolder;
import app.context.Continuation2;
import app.coroutines.ContinuationBase;

public final class SessionEmitContinuation extends ContinuationBase {
    public int count;
    public int startIndex;
    public QueueProgressEmitter outerSession;
    public ResultHolder deviceId;
    public String attempt;
    public int retryCount;
    public Object result;
    public int label;
    public SessionEmitContinuation continuation;
    public long timestamp;
    public final QueueProgressEmitter owner;

    public SessionEmitContinuation(QueueProgressEmitter owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is added without touching the step number, so emit can continue at the step
        // it saved.
        this.label |= 0x80000000;
        // Resumes the owner's emit with null for the value and this object as the continuation.
        return owner.emit(null, this);
    }
}
