/*
 * A page of the debug pager, created by newInstance with the category's enum name as its argument.
 * onCreate restores the category, takes the repository and loads the optional description and unit
 * string arrays. onViewCreated starts four collectors on the view lifecycle scope, so they are
 * cancelled when the view is destroyed, even if the fragment itself remains. The request runs on
 * the IO dispatcher through SendDorretroMessageCoroutine.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.download.remote.DorretroRepository
import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel
import com.renravik.drivers.model.DorretroMessageDetailCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * One page of the Dorretro debug screen: requests the message of its [category] from the dongle
 * (again after each interval of the category while connected) and lists the values of the answers,
 * each with its description and unit.
 */
class DorretroDebugFragment : Fragment() {

    /**
     * Declared as Lazy, so the activity-scoped view model is created only when value is first
     * read, and all pages of the same activity share one instance.
     */
    @JvmField
    val viewModel: Lazy<DorretroDebugViewModel> = activityViewModels()

    @JvmField
    var repository: DorretroRepository? = null

    lateinit var category: DorretroMessageDetailCategory

    /** The rows shown: each a timestamp followed by the values of one answer. */
    val messageFlow = MutableStateFlow<List<String>>(emptyList())

    @JvmField
    var descriptions: Array<String> = emptyArray()

    @JvmField
    var units: Array<String> = emptyArray()

    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must hold a valid enum name. A missing argument fails on !!, and an unknown
        // name makes valueOf throw.
        category = DorretroMessageDetailCategory.valueOf(requireArguments().getString(ARG_CATEGORY)!!)
        repository = DorretroRepository.getInstance(requireContext())
        // A category without a descriptions or units resource keeps the empty arrays.
        category.descriptions?.let { descriptions = resources.getStringArray(it) }
        category.units?.let { units = resources.getStringArray(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be the RecyclerView itself, or the cast throws.
        recyclerView = inflater.inflate(R.layout.fragment_dorretro_debug, container, false) as RecyclerView
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { MessagesCollector(this@DorretroDebugFragment).run() }
        scope.launch { StartedPendingCollector(this@DorretroDebugFragment).run() }
        scope.launch { ResumedStateCollector(this@DorretroDebugFragment).run() }
        scope.launch { DebugEventsCollector(this@DorretroDebugFragment).run() }
    }

    /** Sends the request message of the category to the dongle. */
    suspend fun requestMessages() {
        // The send runs on the IO dispatcher and suspends the caller until it finishes.
        withContext(Dispatchers.IO, SendDorretroMessageCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    companion object {
        const val ARG_CATEGORY = "category"

        @JvmField
        val DATE_FORMAT: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm:ss")

        /** [requestMessages] of [fragment], as the Java collectors call it. */
        @JvmStatic
        suspend fun requestMessages(fragment: DorretroDebugFragment) = fragment.requestMessages()

        /**
         * The category travels by name in the arguments, so it survives the fragment being
         * recreated by the system.
         */
        fun newInstance(category: DorretroMessageDetailCategory) = DorretroDebugFragment().apply {
            arguments = Bundle().apply { putString(ARG_CATEGORY, category.name) }
        }
    }
}
