/*
 * Wraps an IndexedFlowMapper so that every collector it is given receives values through a
 * FilteringFlowCollector built from this flow's index.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.flow.FlowCollector;
import app.flow.FlowSource;
import app.lang.Unit;

public final class IndexedFlowCollector implements FlowSource {
    public final FlowSource upstream;
    public final int index;

    public IndexedFlowCollector(IndexedFlowMapper upstream, int index) {
        this.upstream = upstream;
        this.index = index;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation2 completion) {
        // The filter gets the stored index, the literal 0 and the downstream collector, and is
        // created anew on each collect call.
        FilteringFlowCollector filter = new FilteringFlowCollector(this.index, 0, collector);
        Object result = this.upstream.collect(filter, completion);
        // A finished upstream yields Unit, while COROUTINE_SUSPENDED is returned as is so that the
        // caller suspends too.
        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
            return Unit.INSTANCE;
        }
        return result;
    }
}
