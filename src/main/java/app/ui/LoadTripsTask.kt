/*
 * The grouping runs between two main-thread blocks, so only the view changes run on Main, while
 * the reads and status lookups stay on the caller's dispatcher.
 */
package app.ui

import android.view.View
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.EntityWithStatus
import com.renravik.drivers.util.AppSettings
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
    // The list's rows are groups: each stop with its status answer ("code") and its parent, the
    // stops that share a grouping key (EntityWithStatus.getGroupingKey) in one row, in read order.
    val groups = fragment.getStops().map {
        // getStops returns untyped items, and each must be an Entity or this cast throws.
        val entity = it as Entity
        EntityWithStatus(entity, AppSettings.getStatus(entity.foreignId, entity.flag, "code"), entity.parent)
    }.groupBy { it.groupingKey }.values.map { ArrayList<Any>(it) }
    withContext(Dispatchers.Main) {
        fragment.showStops(groups)
        // The adapter holds the same list, so it is told of the new rows.
        fragment.clearStops()
        fragment.progressBar?.visibility = View.GONE
    }
}
