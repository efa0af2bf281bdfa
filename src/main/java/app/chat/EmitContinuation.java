/*
 * Continuation frame for TransformingCollector.emit. It saves the resumed result and sets the top
 * bit of label before re-entering emit with itself.
 */
package app.chat;

import aj.c_2;
import app.datastore.TransformingCollector;
import app.context.e_2;

public final class EmitContinuation extends c_2 {
    public final TransformingCollector collector;
    public int label;
    public Object result;

    public EmitContinuation(TransformingCollector stage, e_2 continuation) {
        super(continuation);
        this.collector = stage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
