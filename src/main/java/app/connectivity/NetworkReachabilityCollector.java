/*
 * Flow collector that keeps service.networks, a set of network id strings, in step with
 * NetworkStatus events. NetworkAvailable adds the network's text form and NetworkUnavailable
 * removes it. Any other value leaves the set unchanged. Every branch returns Unit.
 */
package app.connectivity;

import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.connectivity.model.NetworkStatus;

import app.context.Continuation2;

import java.util.Set;

import sequence.iter.SetOps;

import flow.FlowCollector;
import flow.MutableStateFlow;

import core.Unit;

public final class NetworkReachabilityCollector implements FlowCollector {

    public final InternetService service;

    public NetworkReachabilityCollector(final InternetService service) {
        this.service = service;
    }

    @Override
    public Object emit(final Object value, final Continuation2 completion) {
        Set updated;
        if (value instanceof NetworkStatus.NetworkAvailable) {
            MutableStateFlow flow = service.networks;

            // Builds the updated set from the current state value plus the network's toString. For
            // example, {"100"} plus network 101 gives {"100","101"}.
            updated = SetOps.plus((Set) flow.getValue(),
                    ((NetworkStatus.NetworkAvailable) value).getNetwork().toString());
            flow.emit(updated, completion);

        } else if (value instanceof NetworkStatus.NetworkUnavailable) {

            MutableStateFlow flow = service.networks;

            // String.valueOf accepts a null network, as sent by
            // NetworkRequestCallback.onUnavailable, and turns it into the text "null".
            updated = SetOps.minus((Set) service.networks.getValue(),
                    String.valueOf(((NetworkStatus.NetworkUnavailable) value).getNetwork()));

            flow.emit(updated, completion);
        }

        return Unit.INSTANCE;
    }

}
