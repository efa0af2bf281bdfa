package com.renravik.drivers.questions

import android.view.View
import app.data.VehicleRepository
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
    withContext(Dispatchers.Main) { fragment.binding!!.progressBar.visibility = View.VISIBLE }

    val vehicles = when (AppSettings.config.loginVehicleSource()) {
        VehicleSource.FLEET_CONTROL -> {
            // Both branches get their vehicles from this same component.
            val repository = VehicleRepository.getInstance()
            // Fails when the fragment is no longer attached
            fragment.requireContext()
            repository.loadVehicles(true)
        }
        VehicleSource.WEB_FLEET -> {
            VehicleRepository.getInstance().syncExternalVehicles(fragment.requireContext())
        }
    }

    // Spinner and answers are touched only on Main, after the list is loaded.
    withContext(Dispatchers.Main) {
        fragment.setupVehicleSpinner(savedId, ArrayList(vehicles))
        fragment.binding!!.progressBar.visibility = View.GONE
    }
}
