package app.connectivity

import com.renravik.drivers.connectivity.InternetService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ConnectionMonitorLoop(private val service: InternetService) {
    suspend fun CoroutineScope.run() {
        // Collection restarts whenever the flow completes, and only stops once this scope is
        // cancelled.
        while (isActive) {
            val networkReachability = service.networkReachability
            networkReachability.collect(NetworkReachabilityCollector(service))
        }
    }
}
