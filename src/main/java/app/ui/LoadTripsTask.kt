package app.ui

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads a stop list: the list is cleared and the progress bar shown, the stops are read on the
 * caller's (IO) dispatcher, then shown.
 */
suspend fun loadTrips(fragment: StopsFilterFragment) {
    withContext(Dispatchers.Main) {
        fragment.progressBar?.visibility = View.VISIBLE
        fragment.clearStops()
    }
    val stops = fragment.getStops()
    withContext(Dispatchers.Main) {
        fragment.showStops(stops)
        fragment.progressBar?.visibility = View.GONE
    }
}
