/*
 * Reacts to each emission of the connected-network set by updating the shared static flags on
 * InternetService. When the set becomes empty, it also reports no internet to the repository and
 * broadcasts NOT_CONNECTED right away, without waiting for the next timed check.
 */
package app.connectivity

import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.server.model.ConnectionState
import com.renravik.drivers.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class NetworkStateWatcher(private val service: InternetService) {
    suspend fun CoroutineScope.run() {
        if (!isActive) return

        service.networkStates.collect { connectedNetworks ->
            when {
                connectedNetworks.isNotEmpty() -> {
                    // Only on the change from no networks to some, cancelling the children of
                    // service.scope ends a pending InternetCheckLoop wait, so connectivity is
                    // rechecked immediately.
                    if (!InternetService.networksConnected) {
                        service.scope.children.forEach { it.cancel(null) }
                    }
                    InternetService.networksConnected = true
                    InternetService.networkAvailable = true
                    AppLog.debug(
                        "INTERNET_SERVICE",
                        "current connected network count: ${connectedNetworks.size}"
                    )
                }

                else -> {
                    InternetService.networksConnected = false
                    InternetService.networkAvailable = false
                    AppLog.debug("INTERNET_SERVICE", "there are currently no connected networks")
                    service.connectivityRepository
                        .reportInternetState(false)
                    InternetService.broadcastConnectionState(
                        service,
                        ConnectionState.NOT_CONNECTED
                    )
                }
            }
        }
    }
}
