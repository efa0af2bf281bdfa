/*
 * Turns LocationService.lastLocation into a message value with its time in UTC and its speed in
 * km/h.
 */
package com.renravik.drivers.model.jsonmessage

import com.renravik.drivers.service.LocationService
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class JsonMessageLocationInfo(
    val lat: Double,
    val lon: Double,
    val time: DateTime,
    val speed: Double,
    val provider :String?,
) {
    companion object {
        fun ofCurrentLocation(): JsonMessageLocationInfo {
            // The location is read once, so every field comes from the same fix.
            val l = LocationService.lastLocation
            // For example, 12.5 m/s times 36 is 450, and rounding and dividing by 10 gives 45.0
            // km/h.
            return JsonMessageLocationInfo(
                l.latitude,
                l.longitude,
                DateTime(l.time).withZone(DateTimeZone.UTC),
                // m/s to km/h, one decimal
                Math.round(l.speed * 3.6 * 10) / 10.0,
                l.provider
            )
        }
    }

}
