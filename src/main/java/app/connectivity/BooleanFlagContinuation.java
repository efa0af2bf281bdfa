/*
 * Continuation frame for TransformingCollector.emit. On resume it stores the incoming result in
 * result2 and sets the top bit of label2. It then calls owner.emit again with a null value,
 * passing itself as the continuation.
 */
package app.connectivity;

import coroutines.ContinuationBase;

import app.context.Continuation2;
import app.datastore.TransformingCollector;

public final class BooleanFlagContinuation extends ContinuationBase {

    public final TransformingCollector owner;

    public int label2;

    public Object result2;

    public BooleanFlagContinuation(final TransformingCollector owner, final Continuation2 addedGroups) {
        super(addedGroups);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(final Object o) {
        result2 = o;
        label2 |= 0x80000000;

        return owner.emit(null, this);
    }

}
