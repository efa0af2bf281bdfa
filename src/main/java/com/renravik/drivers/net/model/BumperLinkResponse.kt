package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The link and the claim number of a damage report.
 */
data class BumperLinkResponse(
    @b_2("meldingURL")
    val link: String,
    @b_2("schadenummer")
    val claimNumber: String
)
