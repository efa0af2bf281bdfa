/*
 * Holds one candidate navigation destination, with its postal fields and coordinates, and formats
 * it as a single line of text for display.
 */
package com.renravik.drivers.questions.model

private fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

data class NavigationAddress(
    val name: String,
    val street: String,
    val houseNumber: String,
    val postCode: String,
    val city: String,
    val country: String,
    val latitude: Double,
    val longitude: Double
) {
    // Empty fields keep their separators, and street and house number are joined directly: name
    // Depot, street Main, number 5, post code 1234, city Oslo, country NO gives "Depot (Main5,
    // 1234, Oslo, NO)".
    override fun toString(): String {
        return "${if (name.isNotNullOrEmpty()) name else ""} " +
                "(${if (street.isNotNullOrEmpty()) street else ""}" +
                "${if (houseNumber.isNotNullOrEmpty()) houseNumber else ""}, " +
                "${if (postCode.isNotNullOrEmpty()) postCode else ""}, " +
                "${if (city.isNotNullOrEmpty()) city else ""}, " +
                (if (country.isNotNullOrEmpty()) country else "") + ")"
    }
}
