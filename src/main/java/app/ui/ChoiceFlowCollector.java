/*
 * Wraps an upstream flow so that collecting it sends every value through a MultiCollector built
 * around the downstream collector and the stored argument. caseIndex picks which integer code and
 * which argument type that MultiCollector gets. collect forwards to the upstream and turns a
 * finished collection into Unit. A suspension marker is passed straight back so the caller's
 * coroutine can resume later.
 */
package app.ui;

import com.renravik.drivers.dao.VehicleDao;

import app.bluetooth.flow.MultiCollector;
import app.cache.tasks.ParameterStore;
import tj.Flow;
import tj.FlowCollector;
import vi.Unit;
import app.context.Continuation;
import zi.CoroutineSingletons;
import zk.Timestamp;

public final class ChoiceFlowCollector implements Flow {
    /**
     * Selects the branch in collect: 0 to 3 have their own cases, and any other value falls to the
     * default, which casts argument to ParameterStore.
     */
    public final int caseIndex;
    public final Object argument;
    public final Flow upstream;

    public ChoiceFlowCollector(Flow upstream, Object argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.upstream = upstream;
        this.argument = argument;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        // Each case casts argument to a different type, so a caseIndex paired with an argument of
        // the wrong type fails with ClassCastException when collect runs, not at construction.
        switch(this.caseIndex) {
            case 0: {
                MultiCollector downstream = new MultiCollector(2, collector, ((ConnectToFlexboxFragment)this.argument));
                Object result = this.upstream.collect(downstream, continuation);
                if(result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return unit;
            }
            case 1: {
                MultiCollector downstream = new MultiCollector(4, collector, ((gj.l_2)this.argument));
                Object result = this.upstream.collect(downstream, continuation);
                if(result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return unit;
            }
            case 2: {
                Object result = this.upstream.collect(new MultiCollector(5, collector, ((VehicleDao)this.argument)), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            case 3: {
                Object result = this.upstream.collect(new MultiCollector(7, collector, ((Timestamp)this.argument)), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            default: {
                Object result = this.upstream.collect(new MultiCollector(8, collector, ((ParameterStore)this.argument)), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
        }
    }
}
