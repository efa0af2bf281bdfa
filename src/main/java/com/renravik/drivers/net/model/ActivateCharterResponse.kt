/*
 * Gson model of the activation reply, read from the keys jwt and fileName.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as b_2

data class ActivateCharterResponse(
    @b_2("jwt") val jwt: String,
    @b_2("fileName") val fileName: String,
)
