/*
 * Asks the fused location client for one high-accuracy fix and suspends until the task finishes.
 * The result can be null when no location is available.
 */
package com.renravik.drivers.util

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.tasks.await

class CurrentLocationJob(private val locationClient: FusedLocationProviderClient) {

    suspend operator fun invoke() = locationClient.getCurrentLocation(
        LocationRequest.PRIORITY_HIGH_ACCURACY,
        CancellationTokenSource().token
    ).await()

}
