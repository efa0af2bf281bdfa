/*
 * Exposes a ValueFlow context and collectValue, which takes a two-argument suspend producer and a
 * completion.
 */
package app.datastore;

import coroutine.Completion;
import flow.ValueFlow;
import functions.SuspendFunction2;

public interface DataStoreCollector {
    public ValueFlow getContext();

    Object collectValue(SuspendFunction2 producer, Completion consumer);
}
