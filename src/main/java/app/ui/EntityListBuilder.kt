/*
 * Builds the stop list for StopsFilterFragment. It applies each active filter in turn, adds back
 * the parents of surviving stops and attaches a status to each. It then sorts by
 * AppContainer.stopOrder and passes the result to updateProgressListener on the main thread.
 */
package app.ui

import app.util.sortStops
import com.renravik.drivers.model.EntityWithStatus
import com.renravik.drivers.util.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun entityListBuilder(viewModel: StopsFilterFragment) {
    val stops = if (viewModel.filters.isNotEmpty()) {
        var filtered = viewModel.getStops()
        for (filter in viewModel.filters) {
            if (filter.isActive) {
                filtered = filter.filter.invoke(filtered)
            }
        }
        // keep the parent of every remaining stop, without duplicates
        filtered.flatMap { listOfNotNull(it.parent, it) }.distinctBy { it.foreignId }
    } else {
        viewModel.getStops()
    }
    val entitiesWithStatus = stops.map {
        val status = AppSettings.getStatus(it.foreignId, it.flag, "code")
        EntityWithStatus(it, status, it.parent)
    }.sortStops(AppContainer.stopOrder)
    withContext(Dispatchers.Main) {
        app.util.Utils.updateProgressListener(viewModel, entitiesWithStatus)
    }
}
