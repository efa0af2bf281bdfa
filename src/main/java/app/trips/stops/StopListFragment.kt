/*
 * Shows the driver's trips and their stops as a swipe-to-refresh list, keeping only trips whose
 * manifest state is not ENDED and stops whose parent trip is not ENDED. The three list getters
 * load entities from the entity DAO and pass them through isPending, and bindStopView draws each
 * row either as a trip header with start and end buttons or as a stop card. Both pull-to-refresh
 * and an empty list on resume call loadTrips, which fetches trips by device token and passes them
 * to TripEnqueuer. Starting a trip (in TripButtonListender) and ending one (endTrip) each write
 * checkout answers, send a trip event and run a subclass hook before reloadFilters runs on the
 * main thread. The binding must already exist from onCreateView before any of these paths touch
 * the refresh layout.
 */
package app.trips.stops

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.FragmentStopsSwiperefreshBinding
import app.talberia.util.ManifestState
import app.talberia.util.TripEventSender
import app.talberia.util.TalbeRiaUtils
import app.talberia.util.TripEnqueuer
import app.ui.StopsListFragment
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.EntityWithStatus
import com.renravik.drivers.otm.enums.OtmEntityStatus
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import java.io.IOException

open class StopListFragment : StopsListFragment() {

    companion object {
        public val defaultIndex = 0
    }

    /**
     * Assigned in onCreateView. loadTrips, onPause, onListItemClick and TripButtonListender all
     * read it, so calling any of them before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : FragmentStopsSwiperefreshBinding


    /**
     * All three getters query getWithRelated for this driver and client with "Trip" and differ
     * only in the last argument (1, 2 or 3). Each keeps the entities that isPending accepts and
     * copies them into a new ArrayList. onResume treats an empty result from this getter as the
     * signal to fetch trips.
     */
    override fun getAllStops(): ArrayList<Any> {
        val stops = AppSettings.entityDao.getWithRelated(driverNumber, clientId, "Trip", 1)
        return ArrayList(stops.filter { isPending(it) })
    }

    override fun getTodoStops(): ArrayList<Any> {
        val stops = AppSettings.entityDao.getWithRelated(driverNumber, clientId, "Trip", 2)
        return ArrayList(stops.filter { isPending(it) })
    }

    override fun getFinishedStops(): ArrayList<Any> {
        val stops = AppSettings.entityDao.getWithRelated(driverNumber, clientId, "Trip", 3)
        return ArrayList(stops.filter { isPending(it) })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stops_swiperefresh
    }

    /**
     * Selecting a row does nothing in this class; trip actions go through the row buttons.
     */
    override fun onStopSelected(entity: Entity) {
    }

    /**
     * A Trip stays pending until its manifest state is ENDED. A Stop looks up its parent through
     * findParentEntity and is pending unless that parent's state is ENDED; when no parent is found
     * it counts as pending. Any other flag is always pending. Example: a Stop with no parent row
     * returns true.
     */
    public fun isPending(entity: Entity): Boolean {
        return when (entity.flag) {
            "Trip"->{
                val status = TalbeRiaUtils.getManifestState( entity )
                status != ManifestState.ENDED
            }
            "Stop"->{
                val parentIds = AppSettings.entityDao.findParentEntity(clientId, entity.foreignId, entity.flag, driverNumber)
                if(parentIds != null){
                    val status = TalbeRiaUtils.getManifestState( parentIds )
                    if( status != ManifestState.ENDED) true else false
                }else true
            }
            else->{
                true
            }
        }
    }

    // Hook for subclasses, runs after a trip has been started.
    open suspend fun startTripInternal(){
    }
    /**
     * Runs on the application scope, so the work continues even if this fragment goes away. It
     * stores end_time as an ISO-8601 timestamp and ManifestState "ended" as checkout answers,
     * sends an "End trip" event with COMPLETED status and awaits endTripInternal. Only after all
     * that does it reload the filters on the main thread. The application must be a
     * D2TBaseApplication, and the entity's meta must hold "id", or the !! throws inside the
     * coroutine.
     */
    fun endTrip( entity: Entity){
        val application = requireContext().applicationContext as D2TBaseApplication
        application.applicationScope.launch(Dispatchers.IO) {
            AppSettings.answerDao.insertCheckout(entity.foreignId, entity.flag, "end_time", DateTime().let { ISODateTimeFormat.dateTime().print(it) })
            AppSettings.answerDao.insertCheckout(entity.foreignId, entity.flag, "ManifestState", "ended")
            TripEventSender.getInstance(application).sendEvent(application, entity.meta("id")!!, "End trip", OtmEntityStatus.COMPLETED.type)
            endTripInternal()
            withContext(Dispatchers.Main) {
                reloadFilters()
            }
        }
    }

    // Hook for subclasses, runs after a trip has been ended.
    open suspend fun endTripInternal(){
    }

    /**
     * No-op in this class; after a start or an end, the list is refreshed through reloadFilters
     * instead.
     */
    public override fun reloadData(){

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each time the fragment is created, including re-creation after a configuration change,
        // this resets the stored trip update count to zero and sends a local ACTION_UPDATE_TASKS
        // broadcast.
        PreferencesUtil.putInt(0, requireContext(), "PREF_TRIP_UPDATE_COUNT")
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("nl.filogic.drivers.ACTION_UPDATE_TASKS"))
    }

    /**
     * Runs on lifecycleScope, so the fetch is cancelled together with the fragment, and the
     * spinner shows while it runs. A successful response with a body goes to TripEnqueuer, and a
     * null body is ignored. A 401 launches a sync only when the configured tenant id is non-zero;
     * any other error code is dropped. An IOException is logged, and invokeOnCompletion hides the
     * spinner whether the job finishes, fails or is cancelled.
     */
    fun loadTrips(){
        lifecycleScope.launch {
            binding.swipeRefreshLayout.setRefreshing( true )
            try {
                val response = TalbeRiaUtils.transportServices(requireContext()).cache.getTripsByDeviceToken(TalbeRiaUtils.getDeviceToken(requireContext()))
                if( response.isSuccessful ) {
                    val body = response.body()
                    if( body != null )
                        TripEnqueuer.Companion.get( requireContext() ).enqueue(body)
                } else if( response.code() == 401 && AppSettings.config.fiLogicTenantId != 0)
                    TalbeRiaUtils.launchTalbeRiaSync( requireContext() )
            } catch (e: IOException) {
                AppLog.errorWithException("BaseStopListFragment","failed fetching trips",e, false)
            }
        }.invokeOnCompletion {
            binding.swipeRefreshLayout.setRefreshing( false )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the layout without a parent container. It hands the layout's progress bar to
        // the inherited progressBar and hides it, then connects pull-to-refresh to loadTrips.
        binding = FragmentStopsSwiperefreshBinding.inflate(inflater)
        progressBar = binding.progressBarStops
        progressBar.visibility = View.GONE
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadTrips()
        }
        return binding.root
    }


    /**
     * Stops the spinner and clears its drawing cache and animation, so a refresh interrupted by
     * the pause is not left showing.
     */
    override fun onPause() {
        super.onPause()
        binding.swipeRefreshLayout.setRefreshing( false )
        binding.swipeRefreshLayout.destroyDrawingCache()
        binding.swipeRefreshLayout.clearAnimation()
    }
    override fun onResume() {
        super.onResume()
        // A server fetch happens only when no pending entity remains locally. With even one
        // pending entity, resuming does not refresh the list.
        if( getAllStops().isEmpty() )
            loadTrips()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // Taps are ignored while a refresh runs, the same guard the trip buttons use.
        if (binding.swipeRefreshLayout.isRefreshing)
            return;

        super.onListItemClick(l, v, position, id)
    }

    /**
     * When holderView is given, it is reused along with its ViewHolder tag; otherwise newView must
     * be non-null and gets a new ViewHolder stored as its tag. Trip rows show the manifest header
     * and hide the stop card, and Stop rows do the opposite. Rows with any other flag keep
     * whatever visibility the recycled view already had.
     */
    override fun bindStopView(row: EntityWithStatus, newView : View?, holderView : View?): View? {

        val view: View
        val holder: ViewHolder
        if (holderView == null) {
            holder = ViewHolder()
            view = newView!!
            holder.image = view.findViewById( R.id.stop_indicator)
            holder.type = view.findViewById( R.id.stop_type)
            holder.data = view.findViewById( R.id.stop_data)
            holder.ritlijst = view.findViewById( R.id.txt_ritlist)
            holder.manifest = view.findViewById( R.id.ll_manifest)
            holder.cView = view.findViewById( R.id.stop_item)
            holder.btnInfo = view.findViewById( R.id.btn_info)
            holder.btnStart = view.findViewById( R.id.btn_start)
            holder.btnStartInactive = view.findViewById(R.id.btn_start_inactive)
            holder.btnEnd = view.findViewById( R.id.btn_end)
            view.tag = holder
        } else {
            holder = holderView.tag as ViewHolder
            view = holderView
        }


        val entity = row.entity
        if (entity.flag == "Trip") {

            holder.manifest.visibility = View.VISIBLE
            holder.btnInfo.visibility = View.GONE
            holder.cView.visibility = View.GONE

            holder.ritlijst.setText("${getString(R.string.menu_trip)} ${entity.meta["name"] as String?}")
            holder.btnInfo.visibility = View.INVISIBLE

            // A non-empty start_time answer, which the start button writes, marks the trip as
            // started, so the inactive start button takes the place of the active one.
            val startTime: String? = AppSettings.answerDao.getValueFor(entity.foreignId, entity.flag, "start_time")

            if (!startTime.isNullOrEmpty()) {
                holder.btnStartInactive.visibility = View.VISIBLE
                holder.btnStart.visibility = View.GONE
            } else {
                holder.btnStartInactive.visibility = View.GONE
                holder.btnStart.visibility = View.VISIBLE
            }
            // The listeners are replaced on every bind, so a recycled row always acts on the
            // entity currently bound to it.
            holder.btnStart.setOnClickListener( TripButtonListender( this, row.entity, 0 ))
            holder.btnEnd.setOnClickListener( TripButtonListender( this, row.entity, 1 ))

            // ManifestRead works as a once-only marker. The first bind of a trip with no stored
            // value writes "1" and sends a "Receive trip" event with CONFIRMED status; later binds
            // find the value and send nothing.
            val manifestState: String? = AppSettings.answerDao.getValueFor(entity.foreignId, row.entity.flag, "ManifestRead")
            if( manifestState == null ) {
                AppSettings.answerDao.insertCheckout(entity.foreignId, row.entity.flag, "ManifestRead", "1" )
                TripEventSender.getInstance(requireContext()).sendEvent(requireContext(), row.entity.meta("id")!!, "Receive trip", OtmEntityStatus.CONFIRMED.type)
            }
        }else if (entity.flag == "Stop") {
            holder.manifest.visibility = View.GONE
            holder.cView.visibility = View.VISIBLE
            holder.type.setText( TalbeRiaUtils.getActionCodeLabel(requireContext(), entity))
            holder.data.setText(entity.meta("_printed_address"));
            // A row code of "1" shows the done icon; any other value shows the to-do icon.
            if (row.code == "1") {
                holder.image.setImageResource(R.drawable.ic_true)
            } else {
                holder.image.setImageResource(R.drawable.ic_todo)
            }
            highlightCard(holder.cView, row.entity.foreignId);
        }

        // When the highlightCards setting is on, highlightCard is applied to the card of every
        // row, Trip rows included.
        if( AppSettings.highlightCards )
            highlightCard(holder.cView, row.entity.foreignId);

        return view
    }


}
