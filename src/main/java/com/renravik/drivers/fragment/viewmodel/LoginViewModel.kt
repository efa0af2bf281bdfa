/*
 * Holds the login screen's state as LiveData: the chosen driver, co-driver, vehicle and trailer,
 * the authentication flags, and the lists the screen picks from. Construction starts loading the
 * employee, vehicle and trailer lists, but each one only when its list setting is on. Employees
 * and trailers arrive through LoginViewModelCallback and the companion functions. Vehicles come
 * from VehicleRepository on an IO coroutine. Each load raises its loading flag when it starts and
 * lowers it when its list arrives, and the setters turn placeholder selections into null.
 */
package com.renravik.drivers.fragment.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.SyncCallback
import com.renravik.drivers.enums.VehicleSource
import com.renravik.drivers.model.Employee
import com.renravik.drivers.model.Trailer
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.VehicleRepository

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val coDriverData: MutableLiveData<Employee?> = MutableLiveData()
    private val driverData: MutableLiveData<Employee?> = MutableLiveData()
    private val driverNumberData: MutableLiveData<String?> = MutableLiveData()
    private val vehicleData: MutableLiveData<Vehicle?> = MutableLiveData()
    private val trailerData: MutableLiveData<Trailer?> = MutableLiveData()
    /**
     * Both authentication flags start false and change only through their setters; setDriver also
     * clears the driver flag when the driver changes.
     */
    private val driverAuthenticatedData: MutableLiveData<Boolean?> = MutableLiveData(false)
    private val coDriverAuthenticatedData: MutableLiveData<Boolean?> = MutableLiveData(false)

    private val coDriverEnabledData: MutableLiveData<Boolean?> = MutableLiveData(false)

    private val employeesLoadingData: MutableLiveData<Boolean?> = MutableLiveData(false)
    private val vehiclesLoadingData: MutableLiveData<Boolean?> = MutableLiveData(false)
    private val trailersLoadingData: MutableLiveData<Boolean?> = MutableLiveData(false)

    /**
     * The lists start empty, and their setters take only non-null lists, so the `!!` in
     * employeeList, vehicleList and trailerList does not throw before a load finishes.
     */
    private val mutableEmployees: MutableLiveData<List<Employee>> = MutableLiveData(ArrayList())
    private val mutableVehicles: MutableLiveData<List<Vehicle>> = MutableLiveData(ArrayList())
    private val mutableTrailers: MutableLiveData<List<Trailer>> = MutableLiveData(ArrayList())

    /**
     * These option values are read from AppSettings once, at construction, so later changes to the
     * settings do not reach an existing view model.
     */
    private val optionVehicleSourceData: MutableLiveData<VehicleSource?> = MutableLiveData(AppSettings.settings.loginVehicleSource())
    private val optionVehicleRequiredData: MutableLiveData<Boolean?> = MutableLiveData(AppSettings.settings.loginVehicleRequired())
    /**
     * This is exposed as LiveData but backed by a MutableLiveData that nothing here writes to, so
     * it keeps its construction value.
     */
    @JvmField
    val showEmployeeList: LiveData<Boolean?> = MutableLiveData(AppSettings.settings.loginDriverList())
    @JvmField
    val showVehicleList: LiveData<Boolean?> = MutableLiveData(AppSettings.settings.loginVehicleList())
    @JvmField
    val showTrailerList: LiveData<Boolean?> = MutableLiveData(AppSettings.settings.loginTrailerList())
    @JvmField
    val optionCoDriver: LiveData<Boolean?> = MutableLiveData(AppSettings.settings.loginSecondaryDriver())

    /**
     * Kotlin runs initializers in declaration order, so the show-list and vehicle-source values
     * above are already set when updateData reads them; moving this block above them would make
     * the checks read null and skip every load.
     */
    init {
        updateData()
    }

    val employees: LiveData<List<Employee>> get() = mutableEmployees

    val employeeList: List<Employee>
        get() = employees.value!!

    val coDriver: Employee?
        get() = coDriverData.value

    val driver: Employee?
        get() = driverData.value

    val driverNumber: String?
        get() = driverNumberData.value

    val driverNumberInput: String
        get() = driverNumberData.value ?: ""

    val selectedDriver: Employee?
        get() = driverData.value

    val selectedCoDriver: Employee?
        get() = coDriverData.value

    val selectedTrailer: Trailer?
        get() = trailerData.value

    val selectedVehicle: Vehicle?
        get() = vehicleData.value

    /**
     * A selection made on screen wins; otherwise the vehicle saved in the app preferences is
     * returned, or null if none was saved.
     */
    val vehicle: Vehicle?
        get() {
            val selected = vehicleData.value
            // Fall back to the vehicle stored in the preferences
            val stored = AppPreferences.getVehicle(getApplication())
            return selected ?: stored
        }

    val vehicleSource: VehicleSource
        get() {
            // A null source falls back to FLEET_CONTROL, which makes updateVehicleList load the
            // local vehicles.
            return optionVehicleSourceData.value ?: VehicleSource.FLEET_CONTROL
        }

    val vehicles: LiveData<List<Vehicle>>
        get() {
            return mutableVehicles
        }

    val vehicleList: List<Vehicle>
        get() = mutableVehicles.value!!

    val trailer: Trailer?
        get() {
            val selected = trailerData.value

            // Fall back to the trailer whose id is stored in the preferences
            val trailerId = PreferencesUtil.getString(getApplication(), "PREF_TRAILER_ID")
            // The preference and the repository are read again on every access to this property;
            // with no stored id, the stored fallback is null.
            val stored = if (trailerId != null) AppSettings.trailerRepository.findById(trailerId) else null

            return selected ?: stored
        }

    val trailers: LiveData<List<Trailer>>
        get() {
            return mutableTrailers
        }

    val trailerList: List<Trailer>
        get() = mutableTrailers.value!!

    val optionVehicleRequired: LiveData<Boolean?>
        get() {
            return optionVehicleRequiredData
        }

    val optionVehicleSource: LiveData<VehicleSource?>
        get() {
            return optionVehicleSourceData
        }

    val isCoDriverAuthenticated: Boolean get() {
        // Comparing with `== true` treats an unset (null) value as not authenticated.
        return coDriverAuthenticatedData.value == true
    }

    val isDriverAuthenticated: Boolean get() {
        return driverAuthenticatedData.value == true
    }

    val isEmployeeListEnabled: Boolean get() {
        return showEmployeeList.value ?: false
    }

    val isTrailerListEnabled: Boolean get() {
        return showTrailerList.value ?: false
    }

    val isVehicleListEnabled: Boolean get() {
        return showVehicleList.value ?: false
    }

    val isVehicleRequired: Boolean get() {
        return optionVehicleRequiredData.value ?: false
    }

    fun setCoDriver(coDriver: Employee) {
        this.coDriverData.value = coDriver
    }

    fun setCoDriverAuthenticated(authenticated: Boolean) {
        coDriverAuthenticatedData.value = authenticated
    }

    fun setDriver(employee: Employee?) {
        if (employee != null) {
            // These codes mean "nothing chosen". For example, a code of "SELECT" clears the driver
            // and their authentication instead of storing the employee.
            if (employee.code == "" || employee.code == "SELECT" || employee.code == "null") {
                driverData.value = null
                driverAuthenticatedData.value = false
                return
            }

            // Picking a different driver code drops authentication, so the new driver must
            // authenticate again; reselecting the same code keeps it.
            if (employee.code != this.driver?.code) {
                driverAuthenticatedData.value = false
            }
        }

        driverData.value = employee
    }

    fun setDriverAuthenticated(authenticated: Boolean) {
        driverAuthenticatedData.value = authenticated
    }

    fun setDriverNumber(driverNumber: String) {
        driverNumberData.value = driverNumber
    }

    fun setEmployeeList(employees: List<Employee>) {
        mutableEmployees.value = employees
    }

    fun setTrailer(trailer: Trailer?) {
        if (trailer != null) {
            // A trailer id of zero or below counts as no selection; for example, id 0 stores null
            // rather than the trailer.
            if (trailer.id <= 0) {
                trailerData.value = null
                return
            }
        }

        trailerData.value = trailer
    }

    fun setTrailerList(trailers: List<Trailer>) {
        mutableTrailers.value = trailers
    }

    fun setVehicle(vehicle: Vehicle?) {
        if (vehicle != null) {
            // A vehicleId of zero or below is handled like the trailer case: the selection is
            // cleared.
            if (vehicle.vehicleId <= 0) {
                vehicleData.value = null
                return
            }
        }

        vehicleData.value = vehicle
    }

    fun setVehicleList(vehicles: List<Vehicle>) {
        mutableVehicles.value = vehicles
    }

    fun toggleCoDriver() {
        // A null value counts as disabled, so the first toggle enables the co-driver.
        val isEnabled = coDriverEnabledData.value == true

        coDriverEnabledData.value = !isEnabled
    }

    fun updateData() {
        updateEmployeeList()
        updateVehicleList()
        updateTrailerList()
    }

    fun updateEmployeeList() {
        if (!isEmployeeListEnabled) {
            return
        }

        // The flag goes back to false in onEmployeeListLoaded, when the callback hands over the
        // list.
        employeesLoadingData.value = true

        // The callback holds this view model so the result can be routed back to the companion
        // functions.
        ApiService.fetchRemoteData(getApplication(), LoginViewModelCallback(this))
    }

    fun updateTrailerList() {
        if (!isTrailerListEnabled) {
            return
        }

        trailersLoadingData.value = true

        // The trailer request runs asynchronously; its result goes through SyncCallback to
        // LoginViewModelCallback and, from there, to onTrailerListLoaded.
        ApiService.getMainApi().getTrailers().enqueue(
            SyncCallback(
                2,
                LoginViewModelCallback(this),
                getApplication()
            )
        )
    }

    fun updateVehicleList() {
        if (!isVehicleListEnabled) {
            return
        }

        vehiclesLoadingData.value = true

        // FLEET_CONTROL reads vehicles through the repository's local load, while WEB_FLEET syncs
        // them from the external source; any other source starts no load.
        when (vehicleSource) {
            VehicleSource.FLEET_CONTROL -> {
                loadLocalVehiclesAsync()
            }
            VehicleSource.WEB_FLEET -> {
                loadRemoteVehiclesAsync()
            }
            else -> {
            }
        }
    }

    /**
     * These functions return the same LiveData objects as the matching properties, so observers of
     * either form see the same updates.
     */
    fun employees(): LiveData<List<Employee>> {
        return employees
    }

    fun coDriver(): LiveData<Employee?> {
        return coDriverData
    }

    fun coDriverEnabled(): LiveData<Boolean?> {
        return coDriverEnabledData
    }

    fun driver(): LiveData<Employee?> {
        return driverData
    }

    fun driverNumber(): LiveData<String?> {
        return driverNumberData
    }

    fun employeesLoading(): LiveData<Boolean?> {
        return employeesLoadingData
    }

    fun trailer(): LiveData<Trailer?> {
        return trailerData
    }

    fun trailers(): LiveData<List<Trailer>> {
        return mutableTrailers
    }

    fun trailersLoading(): LiveData<Boolean?> {
        return trailersLoadingData
    }

    fun vehicle(): LiveData<Vehicle?> {
        return vehicleData
    }

    fun vehicles(): LiveData<List<Vehicle>> {
        return mutableVehicles
    }

    fun vehiclesLoading(): LiveData<Boolean?> {
        return vehiclesLoadingData
    }

    private fun loadRemoteVehiclesAsync() {
        // The coroutine runs on Dispatchers.IO, so postValue is used, because LiveData's setValue
        // may only be called on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val list = VehicleRepository.getInstance().syncExternalVehicles(getApplication())
            vehiclesLoadingData.postValue(false)
            mutableVehicles.postValue(list)
        }
    }

    private fun loadLocalVehiclesAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            // The `true` argument's effect depends on VehicleRepository.loadVehicles; the returned
            // list replaces the current vehicle list.
            val list = VehicleRepository.getInstance().loadVehicles(true)
            vehiclesLoadingData.postValue(false)
            mutableVehicles.postValue(list)
        }
    }

    companion object {
        /** The employees fetched (or, when the fetch failed, the stored ones) for the list. */
        @JvmStatic
        fun onEmployeeListLoaded(viewModel: LoginViewModel, context: Context, employeeList: List<Employee>) {
            // Assigning to `.value` directly means this must be called on the main thread; the
            // context parameter is not used here.
            viewModel.employeesLoadingData.value = false
            viewModel.setEmployeeList(employeeList)
        }

        /** The trailers fetched (or, when the fetch failed, the stored ones) for the list. */
        @JvmStatic
        fun onTrailerListLoaded(viewModel: LoginViewModel, context: Context, trailerList: List<Trailer>) {
            // This lowers the trailer loading flag raised in updateTrailerList and publishes the
            // list that trailers() and trailerList read.
            viewModel.trailersLoadingData.value = false
            viewModel.setTrailerList(trailerList)
        }
    }
}
