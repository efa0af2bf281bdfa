package com.renravik.drivers.model

import ze.ProtoOption

/**
 * Each property maps to the field name given in its ProtoOption, not to its Kotlin name;
 * licencePlate may be absent.
 */
data class FleetsOnlineExternalVehicle(
    @ProtoOption("vehicleId")
    val id: Long,
    @ProtoOption("vehicleName")
    val name: String,
    @ProtoOption("licencePlate")
    val licencePlate: String?
)
