/*
 * Gathers many small, unrelated interface implementations into one class whose behavior is chosen
 * by the integer mode. The no-arg constructor gives mode 18, the host constructor gives 16, and
 * the two-argument constructor turns unknown kinds into 2. get, construct, test, create and
 * selectModule each switch on mode, so one instance can act as a provider, an object constructor,
 * a predicate, a weak-listener factory or a module version policy, depending on how it was built.
 * The camera, text-filter and flag methods are fixed no-op or pass-through defaults. The companion
 * holds standalone helpers for photo pickers, intent URIs, navigation back stacks, saved state and
 * emoji-aware text deletion, plus two shared nullable instances.
 */
package app.compat

import activity.HostActivity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spanned
import android.text.method.TransformationMethod
import android.view.inputmethod.InputConnection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.y1_2
import binding.CreateWeakListener
import app.trips.sync.ViewDataBinding
import binding.WeakCollectionListener
import binding.WeakListener
import binding.WeakPropertyListener
import camera.CameraControl
import camera.Config
import camera.SessionConfigBuilder
import clock.TimeSource
import concurrent.Futures
import constructors.ObjectConstructor
import dynamite.ModuleLoader
import dynamite.ModuleVersions
import dynamite.VersionPolicy
import emoji.EmojiSpan
import features.FeatureFlags
import futures.ListenableFuture
import host.ComponentHost
import inject.Provider
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.NoSuchElementException
import java.util.TreeMap
import java.util.UUID
import models.StatusEntry
import nav.BackStackEntry
import nav.NavDestination
import nav.NavGraph
import nav.NavLambdas
import nav.ViewModelStoreProvider
import options.Option
import options.OptionFilters
import org.json.JSONObject
import picker.ImageAndVideo
import picker.ImageOnly
import picker.SdkExtensionsHelper
import picker.VisualMediaType
import predicates.Predicate
import registry.Keys
import selection.SelectionResult
import sequences.SequenceBuilders
import session.SessionData
import settings.Settings
import settings.SettingsJsonTransform
import storage.EventStoreConfig

open class ComponentFactory() : CameraControl, CreateWeakListener, ObjectConstructor, Provider, ModuleVersions,
    VersionPolicy, SettingsJsonTransform, Predicate {

    /**
     * Selects the branch that every mode-switching method takes. It is a public var, so writing it
     * after construction changes the behavior of all those methods at once.
     */
    var mode: Int = 18

    constructor(i: Int) : this() {
        mode = i
    }

    /**
     * The host argument is never read; only the mode 16 is kept.
     */
    constructor(host: ComponentHost?) : this(16)

    // Only the known kinds are kept; any other value falls back to kind 2.
    constructor(i: Int, marker: Int) : this(
        when (i) {
            3, 4, 16, 21, 22, 23, 24, 25, 26, 27, 28, 29 -> i
            else -> 2
        }
    )

    /**
     * Mode 6 returns a fixed string and mode 7 returns EventStoreConfig.DEFAULT. Every other mode,
     * including the default 18, returns a new TimeSource(0) on each call.
     */
    override fun get(): Any? {
        return when (mode) {
            6  -> {
                val it = "com.google.android.datatransport.events"
                it
            }
            7  -> {
                // Throws NullPointerException instead of returning null when DEFAULT is unset.
                val context = EventStoreConfig.DEFAULT
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                context
            }

            else -> TimeSource(0)
        }
    }

    /**
     * Always null. Together with the empty methods below, this makes the class a camera control
     * whose calls have no effect.
     */
    override fun getInteropConfig(): Config? {
        return null
    }

    open fun isEnabled(): Boolean {
        return false
    }

    override fun clearInteropConfig() {}

    override fun addZslConfig(c1: SessionConfigBuilder?) {}

    override fun addInteropConfig(b: Config?) {}

    override fun setFlashMode(i: Int) {}

    /**
     * Returns a new Rect on each call, with all edges zero.
     */
    override fun getSensorRect(): Rect = Rect()

    /**
     * Mode 0 yields a new TreeMap; any other mode yields a new ArrayDeque. Each call returns a
     * fresh, empty container.
     */
    override fun construct(): Any = when (mode) {
        0 -> TreeMap<Any, Any>()
        else -> ArrayDeque<Any>()
    }

    /**
     * Each listed mode casts o to a different type, so an argument of the wrong type for the
     * current mode throws ClassCastException. Modes that are not listed accept every input.
     */
    override fun test(o: Any?): Boolean {
        return when (mode) {
            20 -> (o as StatusEntry).active
            21 -> o as Boolean
            22 -> {
                // A missing PRIMARY entry and a disabled option both give false.
                val option = (o as Map<*, *>)[Keys.PRIMARY] as Option?
                option != null && option.enabled
            }
            23 -> {
                val option = (o as Option)
                // Inverts the default filter, so this mode accepts exactly the options that the
                // filter rejects.
                !OptionFilters.DEFAULT_FILTER.test(option)
            }
            else -> true
        }
    }

    /**
     * Mode 14 builds a property listener. Every other mode builds a collection listener, whose
     * last argument is fixed at 1.
     */
    override fun create(binding: ViewDataBinding, localFieldId: Int, queue: ReferenceQueue<*>): WeakListener {
        return when (mode) {
            14   -> WeakPropertyListener(binding, localFieldId, queue).listener
            else -> WeakCollectionListener(binding, localFieldId, queue, 1).listener
        }
    }

    /**
     * The filters and the transformation method below are returned unchanged, and the two flag
     * setters do nothing.
     */
    open fun getFilters(filters: Array<InputFilter>?): Array<InputFilter>? {
        return filters
    }

    open fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod? {
        return method
    }

    open fun setRetained(z: Boolean) {}

    open fun setTracked(z: Boolean) {}

    /**
     * Both version lookups delegate straight to ModuleLoader, so this instance can be passed as
     * its own versions argument to selectModule.
     */
    override fun getLocalVersion(context: Context, s: String): Int =
        ModuleLoader.getLocalVersion(context, s)

    override fun getRemoteVersion(context: Context, s: String, z: Boolean): Int =
        ModuleLoader.getRemoteVersion(context, s, z)

    /**
     * Selection -1 favors the local version and 1 favors the remote one, as the mode 10 branch
     * shows; 0 means neither was found. The three modes differ in how they break ties and treat
     * missing versions.
     */
    override fun selectModule(
        context: Context,
        s: String,
        versions: ModuleVersions
    ): SelectionResult {
        val result = SelectionResult(0)
        when (mode) {
            // The local version wins ties. For example, local 5 and remote 5 give -1, while local
            // 4 and remote 5 give 1. With no local version, a positive remote gives 1 and a
            // negative remote gives -1.
            11 -> {
                result.localVersion = versions.getLocalVersion(context, s)
                result.remoteVersion = versions.getRemoteVersion(context, s, true)
                val visibility: Int = result.localVersion
                if (visibility != 0) {
                    result.selection = if (visibility >= result.remoteVersion) -1 else 1
                } else {
                    val visibility2: Int = result.remoteVersion
                    if (visibility2 != 0) {
                        result.selection = if (0 >= visibility2) -1 else 1
                    } else {
                        result.selection = 0
                    }
                }
            }
            10 -> {
                // A nonzero local version decides the result alone, and the remote lookup is
                // skipped. If both versions are zero, selection keeps whatever value
                // SelectionResult(0) gave it.
                result.localVersion = versions.getLocalVersion(context, s)
                if (result.localVersion != 0) {
                    result.selection = -1
                } else {
                    result.remoteVersion = versions.getRemoteVersion(context, s, true)
                    if (result.remoteVersion != 0) {
                        result.selection = 1
                    }
                }
            }
            else -> {
                // The remote version wins ties. For example, local 5 and remote 5 give 1, while
                // local 6 and remote 5 give -1. With no local version, a positive remote gives 1
                // and a negative remote gives -1.
                result.localVersion = versions.getLocalVersion(context, s)
                result.remoteVersion = versions.getRemoteVersion(context, s, true)
                val visibility3: Int = result.localVersion
                if (visibility3 != 0) {
                    result.selection = if (result.remoteVersion >= visibility3) 1 else -1
                } else {
                    val visibility4: Int = result.remoteVersion
                    if (visibility4 != 0) {
                        result.selection = if (visibility4 >= 0) 1 else -1
                    } else {
                        result.selection = 0
                    }
                }
            }
        }
        return result
    }

    /**
     * Completes at once with null, so a torch request finishes without doing anything.
     */
    override fun enableTorch(z: Boolean): ListenableFuture<*> = Futures.immediateFuture(null)

    /**
     * Missing optional keys fall back to defaults: a one-hour cache, 10 uploads per minute, a
     * backoff base of 1.2 and 60-second steps. The features object is required, so getJSONObject
     * throws JSONException when it is absent.
     */
    override fun buildFromJson(context: ComponentFactory, `object`: JSONObject): Settings {
        val settingsVersion: Int = `object`.optInt("settings_version", 0)
        val settingsCacheDuration = `object`.optInt("cache_duration", 60 * 60).toLong()
        val onDemandUploadRatePerMinute = `object`.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = `object`.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds = `object`.optInt("on_demand_backoff_step_duration_seconds", 60 /* seconds */)
        val sessionData: SessionData

        sessionData = if (`object`.has("session")) {
            val sessionObject = `object`.getJSONObject("session")
            val maxCustomExceptionEvents = sessionObject.optInt("max_custom_exception_events", 8)
            // Only the exception-event limit comes from JSON; the other two session values are
            // fixed at 4 and 1.
            SessionData(maxCustomExceptionEvents, 4, 1)
        } else {
            // optInt on an empty object returns its default, so a response without a session gets
            // the limit 8.
            val defaultSession = JSONObject()
            val maxCustomExceptionEvents = defaultSession.optInt("max_custom_exception_events", 8)
            SessionData(maxCustomExceptionEvents, 4, 1)
        }

        val features = `object`.getJSONObject("features")
        // Each flag comes from the key it reads, not from what its variable name suggests.
        // collect_reports defaults to true, and the other two keys default to false.
        val usageTracking = features.optBoolean("collect_reports", true)
        val appQualitySessionsEnabled = features.optBoolean("collect_anrs", false)
        val nativeReportsEnabled = features.optBoolean("collect_build_ids", false)
        val featureData = FeatureFlags(usageTracking, appQualitySessionsEnabled, nativeReportsEnabled)

        // If the response has an expiration timestamp, use that; default to the cache duration.
        val expiresAtMillis: Long = if (`object`.has("expires_at")) {
            `object`.optLong("expires_at")
        } else {
            // Example: with cache_duration 3600, the settings expire 3,600,000 ms after the
            // current time.
            System.currentTimeMillis() + settingsCacheDuration * 1000
        }

        return Settings(
            expiresAtMillis,
            sessionData,
            featureData,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    companion object {

        /**
         * Both slots start null, and nothing in this class assigns them.
         */
        @JvmField
        var primary: ComponentFactory? = null

        @JvmField
        var secondary: ComponentFactory? = null

        /**
         * Asks the package manager for an activity that handles this picker action and returns
         * null when none is found.
         */
        @JvmStatic
        fun getGmsPicker(context: HostActivity): ResolveInfo? =
            context.packageManager.resolveActivity(
                Intent("com.google.android.gms.provider.action.PICK_IMAGES"),
                1114112
            )

        /**
         * True on API 33 and above. On API 30 to 32, it is true only when SdkExtensionsHelper
         * reports version 2 or higher.
         */
        @JvmStatic
        fun isSystemPickerAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && SdkExtensionsHelper.getExtensionVersion() >= 2)

        /**
         * Same lookup as getGmsPicker, but with the androidx picker action.
         */
        @JvmStatic
        fun getSystemFallbackPicker(context: HostActivity): ResolveInfo? =
            context.getPackageManager()
                .resolveActivity(
                    Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                    1114112
                )

        /**
         * Creates the instance on the first call and returns the same stored instance on later
         * calls.
         */
        @JvmStatic
        fun getNewInstanceFactory(): y1_2 {
            if (y1_2.a == null) {
                y1_2.a = y1_2()
            }
            return y1_2.a!!
        }

        @JvmStatic
        fun getVisualMimeType(input: VisualMediaType): String? = when (input) {
            is ImageOnly -> "image/*"
            is ImageAndVideo -> null
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Merges the intent's data URI with every non-null ClipData item URI and drops duplicates;
         * the data URI, when present, comes first.
         */
        @JvmStatic
        fun getClipDataUris(intent: Intent): List<Uri> {
            // Use a LinkedHashSet to maintain any ordering that may be
            // present in the ClipData
            val resultSet = LinkedHashSet<Uri>()
            intent.data?.let { data ->
                resultSet.add(data)
            }
            val clipData = intent.clipData
            // Returns an empty list only when there is neither a data URI nor any clip data.
            if (clipData == null && resultSet.isEmpty()) {
                return emptyList()
            } else if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    if (uri != null) {
                        resultSet.add(uri)
                    }
                }
            }
            return ArrayList(resultSet)
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: NavDestination?,
            bundle: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: ViewModelStoreProvider?
        ): BackStackEntry {
            // Each entry gets a fresh random UUID as its id, so entries for the same destination
            // can still be told apart.
            val id = UUID.randomUUID().toString()
            return BackStackEntry(context, destination, bundle, hostLifecycleState, viewModelStoreProvider, id, null)
        }

        @JvmStatic
        fun createSavedStateHandle(bundle: Bundle?, bundle1: Bundle?): SavedStateHandle {
            // With no restored state, the defaults bundle, if present, seeds the handle by copying
            // its keys one by one.
            if (bundle == null) {
                return if (bundle1 == null) {
                    SavedStateHandle()
                } else {
                    SavedStateHandle(HashMap<String, Any?>().apply { for (key in bundle1.keySet()) this[key] = bundle1[key] })
                }
            }
            // The class loader must be set before reading, so that the parcelables in the bundle
            // can be unmarshalled.
            bundle.classLoader = SavedStateHandle::class.java.classLoader!!
            val keys: ArrayList<*>? = bundle.getParcelableArrayList<Parcelable>("keys")
            val values: ArrayList<*>? = bundle.getParcelableArrayList<Parcelable>("values")
            // Keys and values are stored as two parallel lists. A missing list or a length
            // mismatch means they cannot be paired, so the state is rejected.
            if (keys == null || values == null || keys.size != values.size) throw IllegalStateException("Invalid bundle passed as restored state")
            // Pairs keys[i] with values[i] in order. The defaults bundle is not used on this path.
            return SavedStateHandle(LinkedHashMap<String, Any?>().apply { repeat(keys.size) { this[keys[it] as String] = values[it] } })
        }

        @JvmStatic
        fun findStartDestination(graph: NavGraph): NavDestination {
            val start = graph.findNode(graph.startDestinationId, true)
            // Follow the nested start destinations down to the last one.
            val iterator = SequenceBuilders.generate(NavLambdas.START_NODE, start).iterator()
            // An empty sequence is reported as NoSuchElementException rather than returning the
            // start node.
            if (!iterator.hasNext()) {
                throw NoSuchElementException("Sequence is empty.")
            }
            // Walks to the end of the sequence and keeps only the last element.
            var current = iterator.next()
            while (iterator.hasNext()) {
                current = iterator.next()
            }
            return current as NavDestination
        }

        /**
         * Deletes text around the cursor only when the range touches at least one EmojiSpan, and
         * widens the range to cover those spans in full. Returns true when it deleted and false
         * when it changed nothing.
         */
        @JvmStatic
        fun handleDeleteSurroundingText(
            ic: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            exclusive: Boolean
        ): Boolean {
            if (editable == null || ic == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            // Find the safe range of the deletion.
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // A missing cursor or a non-empty selection is left untouched.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            var deleteStart: Int
            var deleteEnd: Int
            if (exclusive) {
                // Count the lengths in code points and never split a surrogate pair.
                var beforeLengthInChars: Int = Math.max(beforeLength, 0)
                deleteStart = selectionStart
                if (deleteStart < 0 || editable.length < deleteStart || beforeLengthInChars < 0) {
                    deleteStart = -1
                } else {
                    var waitingHighSurrogate = false
                    // Example: for "a" followed by one surrogate-pair emoji, with the cursor at 3
                    // and beforeLength 1, the loop steps over the low and then the high surrogate
                    // and stops at 1, covering two chars.
                    while (beforeLengthInChars != 0) {
                        deleteStart -= 1
                        // Running past the start stops at 0, unless half of a surrogate pair is
                        // still pending.
                        if (deleteStart < 0) {
                            deleteStart = if (waitingHighSurrogate) -1 else 0
                            break
                        }
                        val c: Char = editable[deleteStart]
                        if (waitingHighSurrogate) {
                            if (!Character.isHighSurrogate(c)) {
                                deleteStart = -1
                                break
                            }
                            waitingHighSurrogate = false
                            beforeLengthInChars--
                        } else if (!Character.isSurrogate(c)) {
                            beforeLengthInChars--
                        } else if (Character.isHighSurrogate(c)) {
                            deleteStart = -1
                            break
                        } else {
                            waitingHighSurrogate = true
                        }
                    }
                }
                // Steps forward the same way: a high surrogate advances the end and waits for its
                // low partner, so each pair counts as one code point.
                var afterLengthInChars: Int = Math.max(afterLength, 0)
                val length = editable.length
                deleteEnd = selectionEnd
                if (deleteEnd < 0 || length < deleteEnd || afterLengthInChars < 0) {
                    deleteEnd = -1
                } else {
                    var waitingLowSurrogate = false
                    while (afterLengthInChars != 0) {
                        // Reaching the end clamps to length, unless a high surrogate is still
                        // waiting for its low partner.
                        if (deleteEnd >= length) {
                            deleteEnd = if (waitingLowSurrogate) -1 else length
                            break
                        }
                        val c: Char = editable[deleteEnd]
                        if (waitingLowSurrogate) {
                            if (!Character.isLowSurrogate(c)) {
                                deleteEnd = -1
                                break
                            }
                            waitingLowSurrogate = false
                            afterLengthInChars--
                            deleteEnd += 1
                        } else if (!Character.isSurrogate(c)) {
                            afterLengthInChars--
                            deleteEnd += 1
                        } else if (Character.isLowSurrogate(c)) {
                            deleteEnd = -1
                            break
                        } else {
                            deleteEnd += 1
                            waitingLowSurrogate = true
                        }
                    }
                }
                // A broken surrogate on either side cancels the whole request.
                if (deleteStart == -1 || deleteEnd == -1) {
                    return false
                }
            } else {
                // Counts plain chars rather than code points and clamps to the text bounds. For
                // example, cursor 2 with beforeLength 5 gives start 0.
                deleteStart = Math.max(selectionStart - beforeLength, 0)
                deleteEnd = Math.min(selectionEnd + afterLength, editable.length)
            }
            val spanned: Spanned = editable

            // Only delete when the range touches emoji spans, and then delete the whole spans.
            val spans: Array<out EmojiSpan>? = spanned.getSpans(deleteStart, deleteEnd, EmojiSpan::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    val start: Int = spanned.getSpanStart(span)
                    val end: Int = spanned.getSpanEnd(span)
                    // Each span can only widen the range, so an emoji that is only partly inside
                    // the range is removed whole.
                    deleteStart = Math.min(start, deleteStart)
                    deleteEnd = Math.max(end, deleteEnd)
                }

                // Clamps again in case a span reports bounds outside the text.
                deleteStart = Math.max(deleteStart, 0)
                deleteEnd = Math.min(deleteEnd, editable.length)

                // Wraps the deletion in a batch edit on the input connection.
                ic.beginBatchEdit()
                editable.delete(deleteStart, deleteEnd)
                ic.endBatchEdit()
                return true
            }
            return false
        }
    }

}
