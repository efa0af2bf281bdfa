/*
 * Holds the suspended state of TripProcessor.process between resumptions. When resumed, it stores
 * the incoming result and calls process again with itself.
 */
package app.talberia.util;

import app.context.Continuation2;

import coroutines.ContinuationBase;

public final class EnqueueContinuation extends ContinuationBase {
    public int label;
    public String tag;
    public Object result;
    public int resultLabel;

    /**
     * The processor whose process call suspended, passed back on each resumption.
     */
    public final TripProcessor owner;

    public EnqueueContinuation(final TripProcessor owner, final Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // Sign bit marks this call as a resumption of the suspended function.
        this.resultLabel |= 0x80000000;
        return TripProcessor.process(this.owner, 0, null, this);
    }
}
