package app.agr.coroutines

import androidx.lifecycle.Lifecycle

import app.trips.sync.UiUpdateCollector

import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity

import lifecycle.repeatOnLifecycle

/** Collects the ui state of the activity's view model while the activity is at least started. */
suspend fun UiStateCollectorLauncher(loadProcedureActivity: AgrLoadProcedureActivity)
{
    // repeatOnLifecycle cancels the collection when the activity drops below STARTED and restarts
    // it on the next start, so no ui update reaches a stopped activity.
    loadProcedureActivity.repeatOnLifecycle(Lifecycle.State.STARTED)
    {
        loadProcedureActivity.viewModel().uiState.collect(UiUpdateCollector(loadProcedureActivity, 3))
    }
}
