package com.renravik.drivers.otm

import ze.b_2

/**
 * Each subclass passes its own associationType value, so a Reference always carries "reference".
 */
sealed class Actor(@b_2("associationType") val string: String) {

    data class Reference(
        @b_2("uuid") val uuid: String,
        @b_2("entityType") val entityType: EntityType,
    ) : Actor("reference")

}
