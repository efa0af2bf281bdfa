/*
 * Message bundling a two-argument suspend producer, a result promise, a StoreResult and the
 * caller's CallContext. Only callerContext goes through Checks.checkParameter; the other three are
 * stored as given, and transform is accepted as a DefaultResultPromise but kept as a
 * ResultPromise.
 */
package app.datastore;

import coroutine.CallContext;
import functions.SuspendFunction2;
import support.Checks;
import tasks.DefaultResultPromise;
import tasks.ResultPromise;

public final class StoreProducerFlow extends StoreMessage {
    public final SuspendFunction2 producer;
    public final ResultPromise transform;
    public final StoreResult store;
    public final CallContext callerContext;

    public StoreProducerFlow(SuspendFunction2 producer, DefaultResultPromise transform, StoreResult store, CallContext callerContext) {
        super();
        Checks.checkParameter(callerContext, "callerContext");


        this.producer = producer;
        this.transform = transform;
        this.store = store;
        this.callerContext = callerContext;
    }
}
