/*
 * Gathers the driver, vehicle, trailer, device and queue status for a dashboard screen and exposes
 * each as LiveData. At construction it reads stored preferences into private MutableLiveData
 * fields and registers itself as a SharedPreferences listener, so later changes to the listed keys
 * re-run the matching update method. Dorretro connection state, Dorretro buffer size and the local
 * queue count come from flows converted with asLiveData, while the server queue count is pushed in
 * through setServerQueueCount. Derived values such as hasVehicle, showVehicleLicense and
 * totalQueueCount are built from these fields through map, switchMap or MediatorLiveData.
 */
package com.renravik.drivers.fragment.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.bootstrap.LnvJson
import com.renravik.drivers.model.Config
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.google.firebase.auth.FirebaseAuth
import app.connection.ConnectionState2
import ui.input.ContainerNumberFormatter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.download.remote.DorretroRepository
import com.renravik.drivers.room.AppDatabase

class DashboardStatusViewModel(application: Application) : AndroidViewModel(application),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Public and mutable, so a new Config set here re-evaluates showTrailerLicense and
     * showVehicleLicense through their switchMap.
     */
    val _config                    = MutableLiveData<Config>(AppSettings.config)
    private val _driverName        = MutableLiveData<String?>()
    private val _secondaryDriverName = MutableLiveData<String?>()
    private val _vehicleName       = MutableLiveData<String?>()
    private val _vehicleLicense    = MutableLiveData<String?>()
    private val _trailerName       = MutableLiveData<String?>()
    private val _trailerLicense    = MutableLiveData<String?>()
    private val _deviceIdentifier  = MutableLiveData<String?>()
    private val _appId             = MutableLiveData<String?>()
    private val _tenantId          = MutableLiveData<String?>()
    private val _startStopStatus   = MutableLiveData<Boolean?>()
    private val _activeManifest    = MutableLiveData<String?>()
    /**
     * Starts as an empty string so observers get a value before the token claims arrive, and keeps
     * it if there is no signed-in user.
     */
    private val _fleetControlId    = MutableLiveData<String>("")

    // ─────────────────────────────────────────────────────────────────────────
    // Queue counts
    // ─────────────────────────────────────────────────────────────────────────

    private val _serverQueueCount    = MutableLiveData<Int>(0)
    /**
     * Room count flow turned into LiveData; asLiveData collects it only while the result has an
     * active observer.
     */
    private val _ralbeVanBufferCount: LiveData<Int> =
        AppDatabase.getDatabase(application).queueDao().countFlow().asLiveData()

    // ─────────────────────────────────────────────────────────────────────────
    // Dorretro — status + buffer
    // ─────────────────────────────────────────────────────────────────────────

    /** Connection state of the Dorretro device. */
    val dorretroStatus: LiveData<ConnectionState2?>

    /** Number of entries in the Dorretro buffer. */
    val dorretroBufferCount: LiveData<Int?>

    /**
     * True unless the Dorretro device is connected and its buffer holds
     * five or more entries.
     */
    val showDorretroIcon: LiveData<Boolean>

    /**
     * Property initializers and both init blocks run top to bottom, so this block runs before
     * showFleetControlId is set and before the preference reads below.
     */
    init {
        val dorretroRepo = DorretroRepository.getRepository(application)
        dorretroStatus      = dorretroRepo.createStateFlow().asLiveData()
        dorretroBufferCount = dorretroRepo.createBufferCountFlow().asLiveData()

        // A state that has not emitted yet is null, which is not CONNECTED, so the icon shows; for
        // example CONNECTED with count 3 gives true, while CONNECTED with count 7 gives false.
        showDorretroIcon = combineLatest(
            dorretroStatus as MediatorLiveData<ConnectionState2?>, dorretroBufferCount as MediatorLiveData<Int?>
        ) { state, count ->
            state != ConnectionState2.CONNECTED || count == null || count < 5
        }
    }

    /** Always false, whatever the fleet control id. */
    val showFleetControlId: LiveData<Boolean> =
        _fleetControlId.map { false }

    /**
     * Every field read by the update methods is declared above, so each is already initialized
     * when these calls run.
     */
    init {
        PreferencesUtil.getPreferences(application)
            .registerOnSharedPreferenceChangeListener(this)

        updateDriverName()
        updateSecondaryDriverName()
        updateVehicle()
        updateTrailer()
        updateAppId()
        updateActiveTrip()
        updateDeviceIdentifier()
        updateStartStopStatus()

        // The fleet control id is read from the claims of the signed-in user's token.
        viewModelScope.launch {
            // Passing true forces a token refresh before the claims are read; with no signed-in
            // user the safe call skips the request entirely.
            FirebaseAuth.getInstance().currentUser?.getIdToken(true)
                ?.addOnSuccessListener { result ->
                    val fcId = result.claims.getOrDefault("fcId", "")
                    // A missing "fcId" claim falls back to "", and any other claim value is stored
                    // through toString.
                    _fleetControlId.value = fcId.toString()
                }
        }

        _config.value = AppSettings.config
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Preference update functions
    // ─────────────────────────────────────────────────────────────────────────

    private fun updateDriverName() {
        // A null or blank name falls back to the driver number, so "   " as a name shows the
        // number instead.
        var name = PreferencesUtil.getString(getApplication<Application>(), "PREF_DRIVER_NAME")
        if (name.isNullOrBlank()) {
            name = PreferencesUtil.getString(getApplication<Application>(), "PREF_DRIVER_NR")
        }
        _driverName.value = name
    }

    private fun updateSecondaryDriverName() {
        var name = PreferencesUtil.getString(getApplication<Application>(), "PREF_SECONDARY_DRIVER_NAME")
        if (name.isNullOrBlank()) {
            name = PreferencesUtil.getString(getApplication<Application>(), "PREF_SECONDARY_DRIVER_NR")
        }
        _secondaryDriverName.value = name
    }

    private fun updateVehicle() {
        val vehicleName = PreferencesUtil.getString(getApplication<Application>(), "PREF_VEHICLE_NAME")
        val licenseRaw  = PreferencesUtil.getString(getApplication<Application>(), "pref_license_truck")

        // A license counts only when it is non-blank and ContainerNumberFormatter.matchGroup
        // returns a positive result; only then is the formatted form stored.
        val hasValidLicense = !licenseRaw.isNullOrBlank() && ContainerNumberFormatter.matchGroup(licenseRaw) > 0
        _vehicleLicense.value = if (hasValidLicense) ContainerNumberFormatter.format(licenseRaw) else null

        // Without a valid license, fall back to the vehicle name if it is formatted as one.
        if (!hasValidLicense && !vehicleName.isNullOrBlank() && ContainerNumberFormatter.matchGroup(vehicleName) > 0) {
            _vehicleLicense.value = ContainerNumberFormatter.format(vehicleName)
        }
        _vehicleName.value = vehicleName
    }

    /**
     * Mirrors updateVehicle with the trailer keys: the raw license wins, the trailer name is the
     * fallback, otherwise the license is null.
     */
    private fun updateTrailer() {
        val trailerName = PreferencesUtil.getString(getApplication<Application>(), "PREF_TRAILER_NAME")
        val licenseRaw  = PreferencesUtil.getString(getApplication<Application>(), "pref_license_trailer")

        val hasValidLicense = !licenseRaw.isNullOrBlank() && ContainerNumberFormatter.matchGroup(licenseRaw) > 0
        _trailerLicense.value = if (hasValidLicense) ContainerNumberFormatter.format(licenseRaw) else null

        // Without a valid license, fall back to the trailer name if it is formatted as one.
        if (!hasValidLicense && !trailerName.isNullOrBlank() && ContainerNumberFormatter.matchGroup(trailerName) > 0) {
            _trailerLicense.value = ContainerNumberFormatter.format(trailerName)
        }
        _trailerName.value = trailerName
    }

    private fun updateActiveTrip() {
        _activeManifest.value = PreferencesUtil.getString(getApplication<Application>(), "PREF_ACTIVE_MANIFEST_F")
    }

    /**
     * Which fields get written depends on the config: a server service sets only the app id,
     * otherwise the tenant id and device identifier are written instead; for example a stored
     * tenant id of 42 becomes "42".
     */
    private fun updateAppId() {
        if (AppSettings.config.isServerService()) {
            _appId.value = AppPreferences.getMobileId(getApplication<Application>())
        } else {
            _tenantId.value = PreferencesUtil.getInt(getApplication<Application>(), "PREF_FILOGIC_TENANT_ID").toString()
            _deviceIdentifier.value = LnvJson.getDeviceIdentifier(getApplication<Application>())
        }
    }

    /**
     * Writes the same device identifier that updateAppId may already have set, but only under this
     * config flag; in init it runs after updateAppId.
     */
    private fun updateDeviceIdentifier() {
        if (AppSettings.config.isFiLogicTalbeRia()) {
            _deviceIdentifier.value = LnvJson.getDeviceIdentifier(getApplication<Application>())
        }
    }

    private fun updateStartStopStatus() {
        _startStopStatus.value = AppPreferences.isStartStopEnabled(getApplication<Application>())
    }

    // ─────────────────────────────────────────────────────────────────────────
    // SharedPreferences listener
    // ─────────────────────────────────────────────────────────────────────────

    @Suppress("NullableProblems")
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Only the listed keys refresh anything; a null key or any other key, including the driver
        // and secondary driver number keys, leaves every value unchanged, and the trailer keys
        // also re-run updateAppId.
        when (key) {
            "PREF_DRIVER_NAME"           -> updateDriverName()
            "PREF_SECONDARY_DRIVER_NAME" -> updateSecondaryDriverName()
            "PREF_VEHICLE_NAME"          -> updateVehicle()
            "pref_license_truck"         -> updateVehicle()
            "PREF_TRAILER_NAME"          -> { updateTrailer(); updateAppId() }
            "pref_license_trailer"       -> { updateTrailer(); updateAppId() }
            "PREF_MOBILE_ID"             -> updateAppId()
            "PREF_FILOGIC_TENANT_ID"     -> updateAppId()
            "PREF_ACTIVE_MANIFEST_F"     -> updateActiveTrip()
            "PREF_START_STOP_ENABLED"    -> updateStartStopStatus()
        }
    }

    /**
     * Uses value rather than postValue, so the caller must be on the main thread, where LiveData
     * allows setValue.
     */
    fun setServerQueueCount(count: Int) {
        _serverQueueCount.value = count
    }

    /** Sum of the server queue and the local API queue. */
    fun totalQueueCount(): LiveData<Int> {
        // Each call builds a new MediatorLiveData, so every observer gets its own combined stream.
        val liveData1 = serverQueueCount()
        val liveData2 = ralbeVanBufferCount
        // A source that has not emitted counts as zero: server 3 with no buffer value yet gives 3,
        // and a later buffer value of 2 gives 5.
        val combineFn = { serverCount: Int?, apiCount: Int? -> (serverCount ?: 0) + (apiCount ?: 0) }
        val result = MediatorLiveData<Int>()
        result.addSource(liveData1) { result.value = combineFn(it, liveData2.value) }
        result.addSource(liveData2) { result.value = combineFn(liveData1.value, it) }
        return result
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Helper LiveData — visibility conditions
    // ─────────────────────────────────────────────────────────────────────────

    fun hasTrailer(): LiveData<Boolean> =
        _trailerLicense.switchMap { license ->
            _trailerName.map { name ->
                !license.isNullOrBlank() && !name.isNullOrBlank()
            }
        }

    /**
     * Emits only once the vehicle license has a value; each new license re-subscribes to the
     * vehicle name, and the result is true only when both are non-blank.
     */
    fun hasVehicle(): LiveData<Boolean> =
        _vehicleLicense.switchMap { license ->
            _vehicleName.map { name ->
                !license.isNullOrBlank() && !name.isNullOrBlank()
            }
        }

    /**
     * True only when the config allows the trailer license on the dashboard and the stored trailer
     * license is non-blank; a change to either re-evaluates it.
     */
    fun showTrailerLicense(): LiveData<Boolean> =
        _config.switchMap { config: Config ->
            _trailerLicense.map { license ->
                config.dashboardTrailerLicense() && !license.isNullOrBlank()
            }
        }

    /**
     * Same rule as showTrailerLicense, using the vehicle license and the config's vehicle flag.
     */
    fun showVehicleLicense(): LiveData<Boolean> =
        _config.switchMap { config: Config ->
            _vehicleLicense.map { license ->
                config.dashboardVehicleLicense() && !license.isNullOrBlank()
            }
        }

    // ─────────────────────────────────────────────────────────────────────────
    // Getters
    // ─────────────────────────────────────────────────────────────────────────

    fun driverName():          LiveData<String?> = _driverName
    fun secondaryDriverName(): LiveData<String?> = _secondaryDriverName
    fun vehicleName():         LiveData<String?> = _vehicleName
    fun vehicleLicense():      LiveData<String?> = _vehicleLicense
    fun trailerName():         LiveData<String?> = _trailerName
    fun trailerLicense():      LiveData<String?> = _trailerLicense
    fun deviceIdentifier():    LiveData<String?> = _deviceIdentifier
    fun appId():               LiveData<String?> = _appId
    fun tenantId():            LiveData<String?> = _tenantId
    fun startStopStatus():     LiveData<Boolean?> = _startStopStatus
    fun serverQueueCount():    LiveData<Int> = _serverQueueCount
    /**
     * Getter without a backing field, so every read returns the same Room-backed LiveData.
     */
    val ralbeVanBufferCount:   LiveData<Int> get() = _ralbeVanBufferCount
    fun activeManifest():      LiveData<String?> = _activeManifest
    fun config():              LiveData<Config> = _config
    /**
     * Read-only view of the token claim value, which starts as "" and changes at most when the
     * token request succeeds.
     */
    val fleetControlId:        LiveData<String> get() = _fleetControlId

    /**
     * The latest pair of values of two LiveData, passed through [combine] whenever either one
     * changes (a source that has not emitted yet gives null).
     */
    private fun <A, B, R> combineLatest(
        first: LiveData<A>, second: LiveData<B>, combine: (A?, B?) -> R
    ): LiveData<R> {
        // Each source's callback pairs its new value with the other source's current value, so the
        // result updates whenever either one emits.
        val result = MediatorLiveData<R>()
        result.addSource(first) { result.value = combine(it, second.value) }
        result.addSource(second) { result.value = combine(first.value, it) }
        return result
    }
}
