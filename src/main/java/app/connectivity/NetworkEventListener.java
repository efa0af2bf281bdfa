/*
 * Holds the function that receives each NetworkStatus event produced by NetworkRequestCallback.
 */
package app.connectivity;

import com.renravik.drivers.connectivity.model.NetworkStatus;

import kotlin.jvm.functions.Function1;

public final class NetworkEventListener {

    public final Function1<NetworkStatus, ?> sink;

    public NetworkEventListener(final Function1<NetworkStatus, ?> sink) {
        this.sink = sink;
    }

}
