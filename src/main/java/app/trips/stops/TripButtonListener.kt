/*
 * Handles the start and end buttons on trip rows of StopListFragment, and ignores clicks while the
 * list is refreshing. Starting records a start time and a "started" manifest state, sends a "Start
 * trip" event and awaits the fragment's start hook before reloading its filters. Ending first
 * looks at the trip's child entities, then either warns, asks for confirmation, or calls the
 * fragment's endTrip directly.
 */
package app.trips.stops

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.talberia.util.TripEventSender
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.model.Entity
import com.renravik.drivers.otm.enums.OtmEntityStatus
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.D2TBaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

// Mode 0 starts the trip, any other mode ends it.
class TripButtonListender(
    val fragment: StopListFragment,
    val entity: Entity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (!fragment.binding.swipeRefreshLayout.isRefreshing) {
                    val application = fragment.requireContext().applicationContext as D2TApplication
                    // Runs on the application scope with the IO dispatcher, so the writes and the
                    // event can finish after the row or the fragment is gone. The cast requires
                    // the application to be a D2TApplication, and the entity's meta must contain
                    // "id". reloadFilters runs last, on the main thread, once startTripInternal
                    // has returned.
                    application.applicationScope.launch(Dispatchers.IO) {
                        AppSettings.answerDao.insertCheckout(entity.foreignId, entity.flag, "start_time", DateTime().let { ISODateTimeFormat.dateTime().print(it) })
                        AppSettings.answerDao.insertCheckout(entity.foreignId, entity.flag, "ManifestState", "started")

                        TripEventSender.getInstance(application).sendEvent(application, entity.meta("id")!!, "Start trip", OtmEntityStatus.IN_TRANSIT.type)
                        fragment.startTripInternal()
                        withContext(Dispatchers.Main) {
                            fragment.reloadFilters()
                        }
                    }
                }
            }
            else -> {
                if (!fragment.binding.swipeRefreshLayout.isRefreshing) {
                    // Both lists hold the trip's child entities for the resolved owner and the
                    // fragment's client. remainingStops is the subset that filterByCodeMissing
                    // returns.
                    val transportStops = AppSettings.entityDao.getChildEntities(entity.foreignId, entity.flag, EntityDao.resolveOwner(EntityDao.resolveOwner(fragment.driverNumber)), "id", fragment.clientId)
                    val driverKey = EntityDao.resolveOwner(EntityDao.resolveOwner(fragment.driverNumber))
                    val childEntities = AppSettings.entityDao.getChildEntities(entity.foreignId, entity.flag, EntityDao.resolveOwner(driverKey), "id", fragment.clientId)
                    val remainingStops = EntityDao.filterByCodeMissing(EntityDao.resolveOwner(driverKey), fragment.clientId, childEntities)

                    // The checks run in order. Any remaining stop blocks ending with an OK-only
                    // dialog. Otherwise, a trip with no child entities needs confirmation: OK
                    // calls endTrip and No does nothing. Any other trip ends at once. Example: 3
                    // children with 1 remaining shows the unfinished-stops dialog, and nothing is
                    // written. Neither dialog can be cancelled, so the driver has to press a
                    // button.
                    if (remainingStops.isNotEmpty()) {
                        val alertDialogBuilder = AlertDialog.Builder(fragment.requireActivity())
                        alertDialogBuilder.setCancelable(false)
                        alertDialogBuilder.setTitle(R.string.dialog_trips_unfinished_stops_title)
                        alertDialogBuilder.setMessage(R.string.dialog_trips_unfinished_stops_message)
                        alertDialogBuilder.setPositiveButton(R.string.ok, null)
                        alertDialogBuilder.create().show()
                    } else if (transportStops.isEmpty()) {
                        val alertDialogBuilder = AlertDialog.Builder(fragment.requireActivity())
                        alertDialogBuilder.setCancelable(false)
                        alertDialogBuilder.setTitle(R.string.dialog_trips_finish_empty_trip_title)
                        alertDialogBuilder.setMessage(R.string.dialog_trips_finish_empty_trip_message)
                        alertDialogBuilder.setPositiveButton(R.string.ok) { _, _ ->
                            fragment.endTrip(entity)
                        }
                        alertDialogBuilder.setNegativeButton(R.string.no, null)
                        alertDialogBuilder.create().show()
                    } else {
                        fragment.endTrip(entity)
                    }
                }
            }
        }
    }
}
