package com.renravik.drivers.model

import com.google.gson.annotations.SerializedName

/**
 * Each property maps to the field name given in its SerializedName, not to its Kotlin name;
 * licencePlate may be absent.
 */
data class FleetsOnlineExternalVehicle(
    @SerializedName("vehicleId")
    val id: Long,
    @SerializedName("vehicleName")
    val name: String,
    @SerializedName("licencePlate")
    val licencePlate: String?
)
