/*
 * One send depends on one answer lookup. The answer store is asked for the arrival key of this
 * stop's foreignId and the entity's flag. Any non-null answer lets the event be built from the
 * application and queued, whatever that answer holds.
 */
package app.stop

import android.widget.Toast
import app.ralbevan.FleetControlRalbeVanRepository
import app.upload.EventJsonBuilder
import com.renravik.drivers.model.Entity
import com.renravik.drivers.net.model.RealizationDataType
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.JsonObjectBuilder
import nl.filogic.drivers.R

/**
 * The GPS button of the Metacom stop detail: once the stop has an arrival, queues the current
 * position as a type 104 trip-data event; before that it asks the driver to set the arrival first.
 */
class SendGpsTask(
    private val fragment: StopDetailFragment,
    private val application: D2TApplication,
    private val entity: Entity,
    private val foreignId: String
) {
    fun run() {
        if (AppSettings.answerDao.findAnswer(foreignId, entity.flag, "arrival") != null) {
            val message = JsonObjectBuilder().also { EventJsonBuilder(application, 5).invoke(it) }.json
            FleetControlRalbeVanRepository.getInstance(application)
                .enqueue(application, RealizationDataType.TRIP_DATA, message, null, null)
            return
        }
        // This is reached only when no arrival answer exists, and requireContext throws if the
        // fragment is detached at this moment.
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_trips_set_arrival_first), Toast.LENGTH_SHORT).show()
    }
}
