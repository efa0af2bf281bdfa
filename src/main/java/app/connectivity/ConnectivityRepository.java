package app.connectivity;

import coroutines.ContinuationBase;

import app.bootstrap.AppComponents;
import app.datastore.ConnectivityFlow;
import app.datastore.DataStoreCollector;

import prefs.FlowUtils;

import flow.FlowSource;

import core.Unit;

import intrinsics.CoroutineSingletons;

public final class ConnectivityRepository {

    public static volatile ConnectivityRepository instance;

    public static final Object lock = new Object();

    public final DataStoreCollector source;

    public ConnectivityRepository(final DataStoreCollector source) {
        this.source = source;
    }

    public ConnectivityFlow createFlow() {
        final FlowSource data = source.getData();
        return new ConnectivityFlow(data, 3);
    }

    /**
     * Stores the connected flag; returns the suspension marker while the write is pending.
     */
    public Object updateConnected(boolean isConnected, ContinuationBase point) {
        // Template only; create makes the instance that actually runs, with its own completion.
        final ConnectedStateCollector action = new ConnectedStateCollector(isConnected, null);

        final Object result = FlowUtils.collectFlow(source, action, point);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        // Any result that did not suspend is reported as Unit.
        return Unit.INSTANCE;
    }
}
