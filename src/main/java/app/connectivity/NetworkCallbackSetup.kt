/*
 * Bridges the platform network callback into a flow: each NetworkStatus from the listener is
 * offered to the producer channel with trySend, which never suspends.
 */
package app.connectivity

import com.renravik.drivers.connectivity.model.NetworkStatus
import com.renravik.drivers.connectivity.InternetService
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NetworkCallbackSetup(private val service: InternetService) {
    suspend fun ProducerScope<NetworkStatus>.run() {
        val callback = NetworkRequestCallback(
            service.applicationContext,
            NetworkEventListener { status -> trySend(status) }
        )
        callback.connectivityManager.registerNetworkCallback(callback.networkRequest, callback)
        // Keeps the callback registered until the collector closes the channel.
        awaitClose { callback.connectivityManager.unregisterNetworkCallback(callback) }
    }
}
