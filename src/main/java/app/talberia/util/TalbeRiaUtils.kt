/*
 * Groups the app's access to the trip back end. transportServices builds one Retrofit client on
 * host() and caches it both here and in TransportServices.instance. launchTalbeRiaSync uses that
 * client on the application scope to fetch the device's trips with the stored token and passes
 * them to TripEnqueuer. collectEntities, flatten and toMetaMap turn trip JSON into flat per-entity
 * maps.
 */
package app.talberia.util

import android.content.Context
import android.provider.Settings
import androidx.collection.ArrayMap
import app.data.AuthInterceptor
import app.event.json.TransportServices
import app.fleet.DeviceDataApi
import app.fleet.FleetTripsApi
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.renravik.drivers.model.Entity
import com.renravik.drivers.net.ApiHosts
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.otm.enums.OtmActionType
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.filogic.drivers.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * The FiLogic TalbeRia client side: the TalbeRia transport services (trips of the device, its
 * events and actions), the sync of trips into the local entities, and the flattening of trip JSON
 * into entity meta.
 */
object TalbeRiaUtils {
    private const val TAG = "TalbeRiaUtils"

    /** The preference that holds the device token the TalbeRia back end gave this device. */
    const val PREF_DEVICE_TOKEN = "PREF_FILOGIC_DEVICE_TOKEN"

    @Volatile
    private var services: TransportServices? = null

    /** The TalbeRia back end: `talberia/` under the drivers.backend setting, or the production host. */
    @JvmStatic
    fun host(): String {
        val root = System.getProperty(ApiHosts.PROPERTY)
        // When the system property is missing or empty, the fixed production base is used.
        if (root.isNullOrEmpty()) return "https://talberia.example/api/"
        // A root ending in /api becomes .../api/talberia/, and one ending in /api/ gets no second
        // slash. Retrofit rejects a base URL that has no trailing slash.
        return (if (root.endsWith("/")) root else "$root/") + "talberia/"
    }

    /** The trips and device data APIs of the TalbeRia back end, made once. */
    @JvmStatic
    fun transportServices(context: Context): TransportServices =
        services ?: synchronized(this) {
            services ?: run {
                val retrofit = Retrofit.Builder()
                    .baseUrl(host())
                    .addConverterFactory(GsonConverterFactory.create())
                    // the device token goes with every call (GET: query, PUT: body "deviceToken");
                    // a 401 signs the device in again (AuthInterceptor's TalbeRia form)
                    .client(ApiService.createHttpClient(60, 60, AuthInterceptor(context, false)))
                    .build()
                // Both APIs share one Retrofit instance and its HTTP client. host() is read only
                // on the first build, so a later change of the property does not move an existing
                // client.
                TransportServices(retrofit.create(FleetTripsApi::class.java), retrofit.create(DeviceDataApi::class.java))
                    .also { services = it; TransportServices.instance = it }
            }
        }

    /** Starts the TalbeRia side once the driver is on the dashboard: the first trip sync. */
    @JvmStatic
    fun initialize(context: Context) {
        launchTalbeRiaSync(context)
    }

    /** Fetches the device's trips in the background and hands them to the trip queue. */
    @JvmStatic
    fun launchTalbeRiaSync(context: Context) {
        // The coroutine keeps only the application context. The cast throws ClassCastException
        // unless the application class is AppSettings.
        val appContext = context.applicationContext
        (appContext as AppSettings).applicationScope.launch(Dispatchers.IO) {
            try {
                val response = transportServices(appContext).cache.getTripsByDeviceToken(getDeviceToken(appContext))
                val body = response.body()
                // A non-2xx status and a missing body both count as failure and are only logged,
                // and nothing is retried here.
                if (response.isSuccessful && body != null) {
                    TripEnqueuer.Companion.get(appContext).enqueue(body)
                } else {
                    AppLog.warn(TAG, "failed fetching trips, status code: ${response.code()}")
                }
            } catch (e: IOException) {
                AppLog.errorWithException(TAG, "failed fetching trips", e, false)
            }
        }
    }

    /** The device token of this device at the TalbeRia back end, or null before activation. */
    @JvmStatic
    fun getDeviceToken(context: Context): String? = PreferencesUtil.getString(context, PREF_DEVICE_TOKEN)

    /** The identifier of this device (Android id) that the back end knows it by. */
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(AppSettings.appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The id of this app at the FiLogic portal: its package name. */
    @JvmStatic
    fun getPortalAppId(): String = AppSettings.appContext.packageName

    /** Activates this app for the tenant at the cloud service, with the device's push token. */
    @JvmStatic
    suspend fun activateFiLogicApp(tenantId: Int, pushNotificationToken: String) {
        val body = JsonObject()
        body.addProperty("tenantId", tenantId)
        body.addProperty("deviceId", getDeviceId())
        body.addProperty("pushNotificationToken", pushNotificationToken)
        val response = ApiService.getCloudServiceApi().activateFilogicApp(body)
        // A non-2xx answer is logged and the function still returns normally. Exceptions thrown by
        // the call itself are not caught here.
        if (!response.isSuccessful) {
            AppLog.warn(TAG, "failed activating FiLogic app, status code: ${response.code()}")
        }
    }

    /** Where the trip stands on this device (see [ManifestState]). */
    @JvmStatic
    fun getManifestState(entity: Entity): ManifestState =
        ManifestState.from(AppSettings.answerDao.getValueFor(entity.foreignId, entity.flag, "ManifestState"))

    /** The label of a stop's action type (load, unload ...), or the plain "action" label. */
    @JvmStatic
    fun getActionCodeLabel(context: Context, entity: Entity): String {
        // actionType takes priority, and type is read only when actionType is absent. A value that
        // matches no OtmActionType, or no value at all, gives the generic label.
        val type = entity.meta("actionType") ?: entity.meta("type")
        return OtmActionType.values().firstOrNull { it.value == type }?.getLabel(context) ?: context.getString(R.string.action)
    }

    /**
     * The trip and every entity below it (stops, their actions and the goods of those), each as
     * its own JSON object, in the order they appear.
     */
    @JvmStatic
    fun collectEntities(trip: JsonObject?): List<JsonObject> {
        val result = ArrayList<JsonObject>()
        if (trip == null) return result
        result.add(trip)
        // The traversal is depth first, with actions before goods at each level. For example, a
        // trip with actions A1 and A2 and goods G yields the trip, then A1 and everything below
        // it, then A2 and everything below it, then G.
        for (key in listOf("actions", "goods")) {
            val children = trip.get(key)
            if (children is JsonArray) {
                for (child in children) {
                    val wrapper = if (child.isJsonObject) child.asJsonObject else continue
                    val entity = wrapper.get("entity")
                    // A child shaped as {entity: {...}} contributes the inner object, and any
                    // other object child is used as it is. Its own actions and goods are then
                    // collected in the same way.
                    result.addAll(collectEntities(if (entity != null && entity.isJsonObject) entity.asJsonObject else wrapper))
                }
            }
        }
        return result
    }

    /** The fields of one entity, nested ones under dotted keys, to compare two versions of it. */
    @JvmStatic
    fun flatten(json: JsonObject?): Map<String, String?> =
        if (json == null) emptyMap() else toMetaMap(json, listOf("actions", "goods"), 10)

    /**
     * The members of [json] as entity meta: nested objects under dotted keys (`location.entity.name`)
     * down to [maxDepth] levels, arrays as their JSON text, JSON nulls left out; the top-level
     * members named in [excluded] are skipped.
     */
    @JvmStatic
    fun toMetaMap(json: JsonObject, excluded: Collection<String>?, maxDepth: Int): ArrayMap<String, String> {
        val meta = ArrayMap<String, String>()
        for ((key, value) in json.entrySet()) {
            // Exclusion applies to top-level keys only, so a nested member named actions is still
            // flattened.
            if (excluded != null && excluded.contains(key)) continue
            put(meta, key, value, maxDepth)
        }
        return meta
    }

    private fun put(meta: ArrayMap<String, String>, key: String, value: JsonElement?, depth: Int) {
        when {
            // A JSON null adds no key at all, so an absent member and a null one read the same in
            // the map.
            value == null || value.isJsonNull -> Unit
            value.isJsonPrimitive -> meta[key] = value.asString
            // Arrays, and objects at the depth limit, are stored as their JSON text. For example,
            // with maxDepth 2, {location:{entity:{name:X}}} gives one key, location.entity,
            // holding the text {"name":"X"}. The inner object arrives with depth 1 and falls to
            // the else branch.
            value.isJsonObject && depth > 1 ->
                for ((childKey, child) in value.asJsonObject.entrySet()) put(meta, "$key.$childKey", child, depth - 1)
            else -> meta[key] = value.toString()
        }
    }
}
