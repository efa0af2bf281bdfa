/*
 * Keeps the state of a navigation question: the address options are parsed from a JSON array, and
 * one is selected either automatically or by the user. The state lives in a StateFlow that the UI
 * collects. Each setAddressOptions call replaces both the options and the selection, so an earlier
 * setSelectedAddress choice does not survive it.
 */
package com.renravik.drivers.questions.viewmodel

import androidx.lifecycle.ViewModel

import com.renravik.drivers.questions.model.NavigationAddress
import com.renravik.drivers.questions.model.QuestionNavigationUiState
import com.renravik.drivers.util.AppSettings

import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QuestionNavigationViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(QuestionNavigationUiState())
    val uiState = _uiState.asStateFlow()

    fun setAddressOptions(addressOptions: JsonArray) {
        // Gson maps each array element onto NavigationAddress by field name, and the TypeToken
        // keeps the List element type that erasure would otherwise lose.
        val addresses = AppSettings.gson.fromJson<List<NavigationAddress>>(
            addressOptions,
            object : TypeToken<List<NavigationAddress>>() {}.type
        )
        _uiState.update {
            it.copy(
                addressOptions = addresses,
                // A single option is selected right away
                selectedAddress = if (addresses.size == 1) addresses[0] else null
            )
        }
    }

    /**
     * The address is not checked against the current options.
     */
    fun setSelectedAddress(address: NavigationAddress) {
        _uiState.update { it.copy(selectedAddress = address) }
    }
}
