package app.connectivity

import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.connectivity.model.NetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ConnectionMonitorLoop(private val service: InternetService) {
    suspend fun CoroutineScope.run() {
        // Collection restarts whenever the flow completes, and only stops once this scope is
        // cancelled.
        while (isActive) {
            val networkReachability = service.networkReachability
            // Keeps service.networks as the set of available networks, each keyed by its string
            // form; a null network from onUnavailable becomes "null", which removes nothing.
            networkReachability.collect { status ->
                when (status) {
                    is NetworkStatus.NetworkAvailable -> service.networks.emit(service.networks.value + status.network.toString())
                    is NetworkStatus.NetworkUnavailable -> service.networks.emit(service.networks.value - status.network.toString())
                }
            }
        }
    }
}
