/*
 * Gson model that reads a reply's JSON key data into one String.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as b_2

data class AgrMbNumberResponse(
    @b_2("data") val data: String,
)
