package com.renravik.drivers.questions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Suspend extension on VehicleQuestionFragment: reloads the vehicle list every time the view is started.
 */
internal suspend fun VehicleQuestionFragment.launchWhenStarted(fragment: VehicleQuestionFragment, savedId: String?) {
    // The block is cancelled when the view drops below STARTED and runs again on each restart, so
    // the list is reloaded every time.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        loadVehicleList(fragment, savedId)
    }
}
