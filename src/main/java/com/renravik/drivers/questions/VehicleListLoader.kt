package com.renravik.drivers.questions

import com.renravik.drivers.enums.VehicleSource
import com.renravik.drivers.util.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the vehicle list from the selected source and delivers it back to the Fragment on Main.
 */
internal suspend fun VehicleQuestionFragment.loadVehicleList(
    fragment: VehicleQuestionFragment,
    savedId: String?
) {
    // View work must run on Main; the loading below stays on the caller's dispatcher.
    withContext(Dispatchers.Main) { ShowProgressCoroutine(fragment) }

    val vehicles = when (AppSettings.loginSettings.loginVehicleSource()) {
        VehicleSource.API -> {
            // Both branches get their vehicles from this same component.
            val repository = AppComponents.headerInterceptor
            // Fails when the fragment is no longer attached
            fragment.requireContext()
            repository.loadVehicles(true)
        }
        VehicleSource.FILE -> {
            AppComponents.headerInterceptor.syncExternalVehicles(fragment.requireContext())
        }
    }

    // Spinner and answers are touched only on Main, after the list is loaded.
    withContext(Dispatchers.Main) { SaveAnswersCoroutine(fragment, vehicles, savedId) }
}
