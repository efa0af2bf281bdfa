/*
 * Puts a timed collecting stage between a ChoiceFlowCollector source and a downstream collector.
 * Each collect wraps the downstream collector in an IgnitionFlowCollector that also gets the
 * stored ResultHolder, the RemoteDownloadService and the timeout. The upstream then collects into
 * that wrapper. Every collect call builds a new wrapper, while the scope and session are the same
 * objects on every call.
 */
package app.remotedownload;

import app.collections.ResultHolder;
import app.flow.FlowCollector;
import app.flow.FlowSource;
import app.ui.ChoiceFlowCollector;
import app.context.Continuation2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;

public final class TimedCollectingFlow implements FlowSource {
    public final FlowSource upstream;
    public final ResultHolder scope;
    public final RemoteDownloadService session;
    /**
     * The timeout is passed to each IgnitionFlowCollector unchanged.
     */
    public final long timeoutMillis;

    public TimedCollectingFlow(ChoiceFlowCollector upstream, ResultHolder scope, RemoteDownloadService session, long timeoutMillis) {
        this.upstream = upstream;
        this.scope = scope;
        this.session = session;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation2 completion) {
        IgnitionFlowCollector ignitionCollector = new IgnitionFlowCollector(
                collector, this.scope, this.session, this.timeoutMillis
        );
        Object result = this.upstream.collect(ignitionCollector, completion);
        // The upstream's completion value is replaced with Unit, and COROUTINE_SUSPENDED is passed
        // back so that the caller suspends as well.
        if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
            return Unit.INSTANCE;
        }
        return result;
    }
}
