package com.renravik.drivers.model

import ye.t_2
import ze.b_2

/**
 * Wrapper for data sent from Charter Cloud
 */
data class CharterCloudMessage(

    @b_2("type")
    val type: String,

    @b_2("data")
    val data: t_2
) {

    /**
     * Known values of type; the data payload is read according to type.
     */
    companion object {
        const val TYPE_TRIP_UPDATE = "TRIP_UPDATE"
    }
}
