/*
 * ConnectivityManager callback that turns platform network events into NetworkStatus values and
 * passes them to listener.sink. Each event is logged first. onAvailable sends NetworkAvailable
 * with the network. onLost sends NetworkUnavailable with the network, and onUnavailable sends
 * NetworkUnavailable with null. The constructor builds a request for cellular or Wi-Fi networks
 * and looks up the ConnectivityManager.
 */
package app.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.renravik.drivers.connectivity.model.NetworkStatus;
import com.renravik.drivers.util.AppLog;



public final class NetworkRequestCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkRequest networkRequest;
    public final ConnectivityManager connectivityManager;
    public final NetworkEventListener listener;

    public NetworkRequestCallback(final Context context, final NetworkEventListener listener) {
        // With two transport types added, a network with either transport satisfies the request.
        networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        this.listener = listener;

        connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onAvailable(Network network) {
        // getNetworkInfo can return null for a network the system no longer knows; the else branch
        // logs that case instead of failing.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
        if (networkInfo != null) {
            String type = networkInfo.getTypeName();
            boolean isRoaming = networkInfo.isRoaming();
            // Type name and roaming flag are logged only; they do not affect the event sent below.
            AppLog.trace("CONNECTION_STATE", String.format("internet connection available, network %s, type: %s, roaming: %s",
                    network.toString(),
                    type,
                    isRoaming));
        } else {
            AppLog.trace("CONNECTION_STATE","internet connection available, network info unavailable");
        }

        NetworkEventListener eventListener = (NetworkEventListener) listener;
        AppLog.debug("INTERNET_SERVICE", "network connection available: " + network);
        NetworkStatus.NetworkAvailable available = new NetworkStatus.NetworkAvailable(network);
        // The sink runs synchronously on the thread delivering the callback.
        eventListener.sink.invoke(available);

    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Capability changes produce no NetworkStatus event.
        super.onCapabilitiesChanged(network, networkCapabilities);
    }

    @Override
    public void onUnavailable() {
        AppLog.trace("CONNECTION_STATE","Internet connection unavailable");

        NetworkEventListener eventListener = (NetworkEventListener) listener;
        AppLog.debug("INTERNET_SERVICE", "network connection lost");
        // onUnavailable has no network, so the event carries null and consumers must accept a null
        // network.
        NetworkStatus.NetworkUnavailable unavailable = new NetworkStatus.NetworkUnavailable(null);
        eventListener.sink.invoke(unavailable);

        super.onUnavailable();
    }

    @Override
    public void onLost(Network network) {
        AppLog.trace("CONNECTION_STATE", "lost connection with network " + network.toString());

        NetworkEventListener eventListener = (NetworkEventListener) listener;
        AppLog.debug("INTERNET_SERVICE", "network connection lost");
        NetworkStatus.NetworkUnavailable unavailable = new NetworkStatus.NetworkUnavailable(network);
        // Reports the specific network that was lost, so consumers can remove just that one.
        eventListener.sink.invoke(unavailable);

        super.onLost(network);
    }
}
