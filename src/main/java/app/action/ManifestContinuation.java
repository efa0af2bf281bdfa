/*
 * Holds the state of a suspended ListQueuedSessions.execute, including a list being built and
 * label as its resume point; invokeSuspend stores the resumed value, sets the top bit of label and
 * calls execute again with this object.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class ManifestContinuation extends ContinuationImpl {
    public ArrayList entries;
    public ListQueuedSessions manifest;
    public final ListQueuedSessions action;
    public int label;
    public Object result;

    public ManifestContinuation(ListQueuedSessions listQueuedSessions, Continuation continuation) {
        super(continuation);
        this.action = listQueuedSessions;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.action.execute((Context) null, this);
    }
}
