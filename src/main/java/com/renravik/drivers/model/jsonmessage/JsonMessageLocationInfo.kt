package com.renravik.drivers.model.jsonmessage

import com.renravik.drivers.service.LocationService
import zk.b_2
import zk.h_2

data class JsonMessageLocationInfo(
    val lat: Double,
    val lon: Double,
    val time: b_2,
    val speed: Double,
    val provider :String?,
) {
    companion object {
        fun ofCurrentLocation(): JsonMessageLocationInfo {
            val l = LocationService.getLastLocation()
            return JsonMessageLocationInfo(
                l.latitude,
                l.longitude,
                b_2(l.time).L(h_2.b),
                // m/s to km/h, one decimal
                d0.g_2.x(l.speed * 3.6, 1, true),
                l.provider
            )
        }
    }

}
