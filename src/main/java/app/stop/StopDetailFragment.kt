/*
 * Shows one stop's details and handles arriving at the stop and signing it off. onCreateView reads
 * the stop's meta map, feeds labelled rows, an address, coordinates, a GPS button and contact data
 * into a DetailLayout builder, and renders the result into the top section of the inherited view.
 * Sign-off goes through markFinished, which works on the application scope: it queues trip data
 * and photos, starts the parent's next work order, flags the last stop of the day, and then closes
 * the activity on the main thread. isArrivalDisabled and isSignOffDisabled gate the two steps, so
 * arrival needs a parent start time and sign-off needs an arrival answer.
 */
package app.stop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.util.Pair
import app.ui.StopDetailFragment as EntityDetailFragment
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.model.DetailLayout
import com.renravik.drivers.model.Entity
import com.renravik.drivers.util.AddressHelper
import com.renravik.drivers.util.AppContainer
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.DetailLayoutRenderer
import com.renravik.drivers.util.GlobalHelper
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.stop.MetacomMessages as ParcelReader
import nl.filogic.drivers.R
import com.renravik.drivers.soldara.model.Periods as ViewFinder
import org.joda.time.DateTime
import org.joda.time.LocalDate
import com.renravik.drivers.net.model.RealizationDataType as QueueType
import app.ralbevan.FleetControlRalbeVanRepository
import app.model.StatusIcon
import com.renravik.drivers.model.DetailLayoutView
import app.bootstrap.LnvJson

/**
 * Stop detail screen built on the base detail fragment; every override here is final, so
 * subclasses can only add members.
 */
open class StopDetailFragment : EntityDetailFragment() {

    /**
     * A plain val set to true, so onCreateView adds the GPS button on every build.
     */
    val showGpsButton = true

    // The base class keeps the shown stop and its meta as entity and meta.
    private val currentItem: Entity get() = entity
    /**
     * The unchecked cast lets the meta values be read as nullable strings; a non-string value
     * would only fail where it is used as a String.
     */
    @Suppress("UNCHECKED_CAST")
    private val mMeta: Map<String, String?> get() = meta as Map<String, String?>

    /**
     * All views looked up below, such as top_section, must exist in this layout.
     */
    final override fun getLayoutId(): Int = R.layout.metacom_fragment_stop

    /**
     * The base sign-off handling runs first, and the follow-up work runs afterwards in a
     * coroutine.
     */
    final override fun markFinished(entity: Entity) {
        super.markFinished(entity)
        val application = requireContext().applicationContext as D2TApplication
        // The coroutine calls requireContext() several times, so the fragment must still be
        // attached when those calls run.
        application.applicationScope.launch {
            if (LnvJson.sendPendingTripReport(requireContext())) {
                // These two lines run only when sendPendingTripReport returns true, and they copy
                // the current sign-off answer into both start_time and arrival.
                AppContainer.answerDao.setAnswerFor(currentItem, "start_time", AppContainer.answerDao.getAnswerFor("signoff", currentItem))
                AppContainer.answerDao.setAnswerFor(currentItem, "arrival", AppContainer.answerDao.getAnswerFor("signoff", currentItem))
            }

            // trip data and photo answers are sent once, if any of these entities has no sign-off yet
            val metacomOrder = AppContainer.entityDao.findEntities(
                currentItem.foreignId, currentItem.flag,
                EntityDao.escape(EntityDao.escape(driverNumber)), "id", clientId
            ).firstOrNull { AppContainer.answerDao.getAnswerFor("signoff", it) == null }
            // A null result means every matching entity already has a sign-off, so nothing is
            // queued, no photos are sent and no next order is started.
            if (metacomOrder != null) {
                val applicationContext = application.applicationContext
                val appContext = applicationContext.applicationContext
                val tripData = ParcelReader.buildMessage(appContext, currentItem)
                // The built message's Event object gets its MessageType set before it is queued as
                // TRIP_DATA.
                tripData.getAsJsonObject("Event").addProperty("MessageType", "103")
                FleetControlRalbeVanRepository.getInstance(appContext)
                    .enqueue(appContext, QueueType.TRIP_DATA, tripData, null, null)
                // The answers of the current stop are scanned once to find photo values.
                val updatedEntries = AppContainer.answerDao.getAnswers(currentItem.foreignId, currentItem.flag, false).entries
                for (entry in updatedEntries) {
                    // A value that begins like a JSON array of objects with an absolutePath is
                    // treated as several photos, which are converted to a Base64 array.
                    if ((entry.value as String).startsWith("[{\"absolutePath\"")) {
                        val photoBase64Array = GlobalHelper.convertPhotoAnswerToBase64Array(entry.value as String)
                        for ((index, photoBase64) in photoBase64Array.withIndex()) {
                            // Entries that failed to convert are skipped, but the index and total
                            // still count them: with three photos where the second is null,
                            // uploads go out as 1 of 3 and 3 of 3.
                            if (photoBase64 != null) {
                                ParcelReader.sendPhoto(
                                    applicationContext, currentItem,
                                    entry.key, photoBase64,
                                    index + 1, photoBase64Array.size
                                )
                            }
                        }
                    } else if (GlobalHelper.isPhotoValue(entry.value as String)) {
                        // A value that isPhotoValue accepts is sent unchanged as the only photo, 1
                        // of 1.
                        ParcelReader.sendPhoto(
                            applicationContext, currentItem,
                            entry.key, entry.value as String,
                            1, 1
                        )
                    }
                }

                val context = requireContext()
                // The next work order after the stop's parent is started; if there is none, the
                // let block is skipped.
                val firstWorkOrder = LnvJson.getNextWorkOrder(context, AppContainer.entityDao.getParent(currentItem))
                firstWorkOrder?.let {
                    // The start time is stored as the current DateTime in its default string form.
                    AppContainer.answerDao.setAnswer(
                        firstWorkOrder.foreignId, firstWorkOrder.flag, "start_time",
                        DateTime().toString()
                    )
                    AppPreferences.onStarted(context, firstWorkOrder)

                    val startMessage = ParcelReader.buildMessage(context, firstWorkOrder)
                    // The start message for the next order is queued the same way as the trip
                    // data, with its own MessageType.
                    startMessage.getAsJsonObject("Event").addProperty("MessageType", "101")
                    FleetControlRalbeVanRepository.getInstance(context)
                        .enqueue(context, QueueType.TRIP_DATA, startMessage, null, null)
                    LnvJson.sendPendingTripReport(context)
                }
            }

            // All WorkOrder entities for this driver and client are loaded so the last task of
            // today can be found.
            val allStops = AppContainer.entityDao.getEntities(
                driverNumber, clientId, "WorkOrder", 1
            )
            val todaysStops = allStops.filter { it.flag == "Task" }
            // The last Task whose StartDateTime falls on today's local date marks the end of the
            // day.
            val endOfDayMarker = todaysStops.lastOrNull {
                DateTime(it.meta["StartDateTime"]).toLocalDate() == LocalDate()
            }
            // If this stop is that last task, a preference is set that asks for the
            // last-address-of-day dialog.
            if (endOfDayMarker?.foreignId == currentItem.foreignId) {
                PreferencesUtil.putBoolean(requireContext(), "PREF_SHOW_LAST_ADDRESS_OF_DAY_DIALOG", true)
            }

            // Finishing the activity touches the UI, so it is switched to the main dispatcher; a
            // detached fragment gives a null activity and nothing happens.
            withContext(Dispatchers.Main) {
                activity?.finish()
            }
        }
    }

    /**
     * Only code "1" gets an icon, a green one; every other code returns null.
     */
    final override fun buildIndicator(code: String): StatusIcon? =
        if (code == "1") StatusIcon(getString(R.string.icon_true), R.color.green) else null

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base view is asserted non-null because the rows are added into its top_section.
        val staticView = super.onCreateView(inflater, container, savedInstanceState)!!

        val layout = staticView.findViewById<LinearLayout>(R.id.top_section)
        val builder = DetailLayout.Builder(context, false)

        /* --- General Information ---------- */
        builder.view(R.string.stop_detail_order, mMeta["WorkOrderCode"])
            .view(R.string.stop_detail_type, mMeta["AddressType"])
        // A missing or empty StartDateTime passes null; otherwise the value is reformatted as
        // day-month-year and hour:minute.
        builder.row().view(
            R.string.stop_detail_start_time,
            if (!mMeta["StartDateTime"].isNullOrEmpty()) DateTime(mMeta["StartDateTime"])
                .toString("dd-MM-yyyy HH:mm") else null
        )

        val address = AddressHelper.createAddress(
            currentItem.meta("AddressDescription"),
            currentItem.meta("AddressLine"),
            null,
            currentItem.meta("AddressPostalZone"),
            currentItem.meta("AddressCity"),
            currentItem.meta("AddressCountryCode"),
            currentItem.meta("AddressYPos"),
            currentItem.meta("AddressXPos"),
            null
        )
        builder.row().viewAddress(
            R.string.stop_detail_address_data, address
        ).row()

        // x is taken from AddressYPos and y from AddressXPos, so the row reads Y first; a value
        // that cannot be parsed becomes null.
        var x = if (!mMeta["AddressYPos"].isNullOrEmpty()) {
            mMeta["AddressYPos"]?.toDoubleOrNull()?.let { ViewFinder.round(it, 5, true) }
        } else
            null
        var y = if (!mMeta["AddressXPos"].isNullOrEmpty()) {
            mMeta["AddressXPos"]?.toDoubleOrNull()?.let { ViewFinder.round(it, 5, true) }
        } else
            null
        // The coordinates row is added only when both values parsed.
        if (x != null && y != null)
            builder.view(
                getString(R.string.stop_detail_coordinates),
                "$x, $y"
            )

        builder.row()
        if (showGpsButton) {
            val buttonDescription = getString(R.string.stop_detail_metacom_send_gps_description)
            // The click runs SendGpsTask for this stop, and foreignId!! requires the stop to have
            // a foreign id.
            builder.viewButton(
                "GPS", buttonDescription, context?.getString(R.string.menu_icon_gps),
                DetailLayoutView.ClickCallback {
                    SendGpsTask(
                        this, requireContext().applicationContext as D2TApplication,
                        currentItem, currentItem.foreignId!!
                    ).run()
                }
            ).row()
        }

        /* --- Contact Information ---------- */
        builder.viewContact(
            getString(R.string.stop_detail_contact_details),
            "${mMeta["AddressContactPerson"]}\n${mMeta["AddressTelephone"]}",
            mMeta["AddressTelephone"]
        ).row()

        /* --- Detailed Information ---------- */
        builder.view(R.string.stop_detail_amount, mMeta["ProductAmount"]).weight(0.5f)
        // Amount and unit each take half weight, and container and product each take full weight
        // within the same row.
        builder.view(R.string.stop_detail_unit, mMeta["ProductUnit"]).weight(0.5f)
        builder.view(R.string.stop_detail_container, mMeta["ContainerCapacity"]).weight(1.0f)
        builder.view(R.string.stop_detail_product, mMeta["ProductDescription"]).weight(1.0f)
        builder.row()

        builder.view(R.string.stop_detail_description, mMeta["WorkOrderSpecification"])
        builder.row()
        builder.view(getString(R.string.stop_detail_cargo_details), mMeta["FreightDetails"])
        builder.row()
        builder.view(getString(R.string.stop_detail_load_instructions), mMeta["LoadDescription"])
        builder.row()
        builder.view(getString(R.string.stop_detail_unload_instructions), mMeta["UnloadDescription"])
        builder.row()

        // The finished layout is rendered into top_section together with the base fragment's
        // buildArgs().
        val layout1 = builder.build()
        DetailLayoutRenderer(requireActivity(), layout, layout1, buildArgs(), false).render()

        return staticView
    }

    /**
     * The arrival timestamp task runs on the application scope so that it is not tied to this
     * view.
     */
    final override fun onArrivalSet() {
        val context = requireContext()
        val application = context.applicationContext as D2TApplication
        application.applicationScope.launch {
            ArrivalTimestampTask(context, this@StopDetailFragment, null).invokeSuspend(Unit)
        }
    }

    final override fun isArrivalDisabled(): Boolean {
        val startWorkOrder = AppContainer.entityDao.getParent(currentItem)
        // A stop cannot be arrived at until its parent has a start time. Without a parent, there
        // is no next work order to compare with.
        return if (startWorkOrder != null && AppContainer.answerDao.getAnswer(startWorkOrder.foreignId, startWorkOrder.flag, "start_time") == null) {
            true // arriving needs a start time on the parent
        } else foreignId != startWorkOrder?.let { LnvJson.getNextWorkOrder(requireContext(), it) }?.foreignId
        // otherwise only the parent's next work order can arrive
    }

    /**
     * Sign-off stays disabled until the stop has an arrival answer.
     */
    final override fun isSignOffDisabled(): Boolean {
        val mEntity = currentItem
        return !(AppContainer.answerDao.getAnswer(mEntity.foreignId, mEntity.flag, "arrival") != null)
    }

    /**
     * Setting the sign-off leads straight into markFinished for the shown stop.
     */
    final override fun onSignOffSet() {
        val mEntity = currentItem
        markFinished(mEntity)
    }
}
