package com.renravik.drivers.otm

import ye.t_2
import ze.b_2

/**
 * Only externalAttributes may be null or omitted; the other fields are required.
 */
data class Vehicle(
    @b_2("id") val id: String,
    @b_2("name") val name: String,
    @b_2("vehicleType") val type: String,
    @b_2("fuel") val fuelType: FuelType,
    @b_2("externalAttributes") val externalAttributes : t_2? = null,
)
