/*
 * Gson-mapped actor types; each subclass fixes the JSON "associationType" value, so Reference
 * always writes "reference".
 */
package com.renravik.drivers.otm

import com.google.gson.annotations.SerializedName

sealed class Actor(@SerializedName("associationType") val string: String) {

    data class Reference(
        @SerializedName("uuid") val uuid: String,
        @SerializedName("entityType") val entityType: EntityType,
    ) : Actor("reference")

}
