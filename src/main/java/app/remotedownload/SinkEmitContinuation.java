/*
 * Resumable frame for MultiCollector.emit. The value from the awaited step is kept in result, and
 * emit is called again with this object.
 */
package app.remotedownload;

import app.bluetooth.flow.MultiCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for MultiCollector.emit.
 */
public final class SinkEmitContinuation extends ContinuationImpl {
    public int label$0;
    public Object result;
    public final MultiCollector sink;
    public SinkEmitContinuation(MultiCollector collector, Continuation continuation) { super(continuation); this.sink = collector; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The set sign bit tells emit this is a resume, so it reuses the frame.
        this.label$0 |= 0x80000000;
        return sink.emit(null, this);
    }
}
