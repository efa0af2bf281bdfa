/*
 * Holds the address choices offered for a navigation question and the one picked, if any.
 */
package com.renravik.drivers.questions.model

data class QuestionNavigationUiState(
    val addressOptions: List<NavigationAddress> = emptyList(),
    val selectedAddress: NavigationAddress? = null
)
