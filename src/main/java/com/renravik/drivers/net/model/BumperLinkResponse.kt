package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName

/**
 * The link and the claim number of a damage report.
 */
data class BumperLinkResponse(
    @SerializedName("meldingURL")
    val link: String,
    @SerializedName("schadenummer")
    val claimNumber: String
)
