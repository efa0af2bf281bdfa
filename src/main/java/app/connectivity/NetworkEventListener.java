package app.connectivity;

import network.ConnectivityListener;

import channels.EventTarget;

/**
 * Only holds the sink that NetworkRequestCallback sends status events to.
 */
public final class NetworkEventListener implements ConnectivityListener {

    public final EventTarget sink;

    public NetworkEventListener(final EventTarget sink) {
        this.sink = sink;
    }

}
