/*
 * Repeatedly checks for real internet access and acts on the result. Each round first waits until
 * service.networkStates holds at least one network. It then makes an HTTP request that counts as
 * success only on status 204, and reports the outcome to the connectivity repository. From the
 * second round on, the previous result is used before the next check: on success it starts
 * EventHubService, and ServerService when configured, if either is not running. It then broadcasts
 * CONNECTED or NOT_CONNECTED and waits. The first round skips that step because there is no result
 * yet.
 */
package app.connectivity

import android.content.Intent
import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.eventhub.EventHubService
import com.renravik.drivers.server.ServerService
import com.renravik.drivers.server.model.ConnectionState
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.DeviceSession
import com.renravik.drivers.util.GlobalHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class InternetCheckLoop(private val service: InternetService) {
    suspend fun CoroutineScope.run() {
        // Result and wait time of the previous check, used at the top of the next iteration.
        var hasInternet = false
        var delayTime = 0L
        var firstRun = true

        while (true) {
            if (!firstRun) {
                if (hasInternet) {
                    val activationType = DeviceSession.getActivationType(service)
                    // ServerService is only started when the settings enable it and the activation
                    // type is 1.
                    if (AppSettings.CURRENT.isServerService()) {
                        if (activationType == 1 &&
                            !GlobalHelper.isServiceRunning(
                                service,
                                ServerService::class.java
                            )
                        ) {
                            AppLog.info(
                                "INTERNET_SERVICE",
                                String.format("service %s not running, starting it...", "ServerService")
                            )
                            service.startService(
                                Intent(service, ServerService::class.java)
                            )
                        }
                    }
                    if (!GlobalHelper.isServiceRunning(
                            service,
                            EventHubService::class.java
                        )
                    ) {
                        AppLog.info(
                            "INTERNET_SERVICE",
                            String.format("service %s not running, starting it...", "EventHubService")
                        )
                        service.startService(
                            Intent(service, EventHubService::class.java)
                        )
                    }
                }

                InternetService.broadcastConnectionState(
                    service,
                    if (hasInternet) ConnectionState.CONNECTED else ConnectionState.NOT_CONNECTED
                )
                // The wait runs as a child of service.scope, so when NetworkStateWatcher cancels
                // those children on reconnect, join returns early and the next check starts at
                // once.
                launch(service.scope) { delay(delayTime) }.join()
            }

            firstRun = false
            if (!isActive) return

            // no connected network
            if (service.networkStates.value.isEmpty()) {
                AppLog.info(
                    "INTERNET_SERVICE",
                    "waiting for network before checking internet connection..."
                )
                service.networkStates.first { it.isNotEmpty() }
                AppLog.info("INTERNET_SERVICE", "network available, performing internet check...")
            }

            hasInternet = try {
                val url = URL("http://clients3.google.com/generate_204")
                val connection = url.openConnection() as HttpURLConnection
                connection.setRequestProperty("User-Agent", "Test")
                connection.setRequestProperty("Connection", "close")
                // The connection attempt fails after 1.5 s, while reading the response may take up
                // to 30 s.
                connection.connectTimeout = 1500
                connection.readTimeout = 30000
                connection.connect()
                connection.responseCode == 204
            } catch (e: IOException) {
                AppLog.errorMessage(
                    "INTERNET_SERVICE",
                    "error checking internet connection, error: ${e.message}"
                )
                false
            }

            // 60000 / 1 gives 60000 ms after success; 60000 / 6 gives 10000 ms after failure, so
            // failures are rechecked sooner.
            delayTime = 60000L / (if (hasInternet) 1 else 6)
            AppLog.info(
                "INTERNET_SERVICE",
                "internet check complete (has internet: $hasInternet), waiting ${delayTime}ms before checking again..."
            )
            service.connectivityRepository.reportInternetState(hasInternet)
        }
    }
}
