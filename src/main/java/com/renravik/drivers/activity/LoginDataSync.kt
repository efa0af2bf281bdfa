package com.renravik.drivers.activity

import com.renravik.drivers.net.ApiService
import com.renravik.drivers.util.AppSettings
import app.data.VehicleRepository

/**
 * Runs the driver and vehicle list syncs that the settings enable for the login phase.
 */
suspend fun loginDataSync(
    host: ScopedActivity,
    settings: AppSettings,
) {
    if (AppSettings.loginDriverList()) {
        // Runs before the vehicle sync because the call is awaited before the next step.
        ApiService.fetchRemoteData(host.applicationContext, null)
    }

    // Vehicle sources other than the first two match neither branch, so no vehicle sync runs for
    // them.
    if (AppSettings.loginVehicleList()) {
        // The first vehicle source loads from the repository, the second syncs with the given settings
        when (AppSettings.loginVehicleSource().ordinal) {
            0 -> VehicleRepository.instance().loadVehicles(isLogin = true)
            1 -> VehicleRepository.instance().syncExternalVehicles(settings)
        }
    }
}
