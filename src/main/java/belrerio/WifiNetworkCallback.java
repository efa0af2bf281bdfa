package belrerio;

import android.net.ConnectivityManager;
import android.net.Network;

/*
 * Network callback used when connecting to the BelreRio Wi-Fi on API levels above 29.
 */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
    }
}
