package app.connectivity

import android.net.Network
import com.renravik.drivers.connectivity.InternetService
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NetworkCallbackSetup(private val service: InternetService) {
    suspend fun ProducerScope<Set<Network>>.run() {
        val callback = NetworkRequestCallback(
            service.applicationContext,
            NetworkEventListener(this)
        )
        // The callback is registered before suspending so events reach the channel from the start;
        // awaitClose then holds the producer open until the collector cancels.
        callback.connectivityManager.registerNetworkCallback(callback.networkRequest, callback)
        awaitClose { callback.connectivityManager.unregisterNetworkCallback(callback) }
    }
}
