/*
 * Groups a token, an environment string and a Vehicle, which the data class compares all together.
 */
package com.renravik.drivers.teltalin.model

import com.renravik.drivers.otm.Vehicle

data class TeltaLinVehicleConfiguration(val token: String, val environment: String, val vehicle: Vehicle)
