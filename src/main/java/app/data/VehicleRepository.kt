/*
 * Wraps the main and cloud API calls for vehicle data. Both vehicle loaders treat the local
 * vehicle store as what they return. A successful response overwrites the store, while any failure
 * leaves it untouched. One shared instance is obtained through getInstance.
 */
package app.data

import android.content.Context
import app.bootstrap.AppComponents
import com.renravik.drivers.net.model.DocumentsResponse
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.model.WebFleetExternalVehicle
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.net.model.FleetControlDataResponse
import com.renravik.drivers.util.AppSettings
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class VehicleRepository {

	@Suppress("UNCHECKED_CAST")
	suspend fun fetchFleetData(): DocumentsResponse = suspendCoroutine {
		ApiService.getMainApi().getMobileDocuments().enqueue(object : Callback<DocumentsResponse> {
			override fun onResponse(call: Call<DocumentsResponse>, response: Response<DocumentsResponse>) {
				val body = response.body()
				if (body != null) {
					it.resume(body)
				} else {
					it.resumeWithException(IllegalStateException("Empty response body, HTTP " + response.code()))
				}
			}

			override fun onFailure(call: Call<DocumentsResponse>, t: Throwable) {
				it.resumeWithException(t)
			}
		})
	}

	/**
	 * Fetches the vehicles from the API, writes them to the AppSettings when requested
	 * and returns the stored vehicles.
	 */
	suspend fun loadVehicles(saveToAppSettings: Boolean): List<Vehicle> {
		var response: Response<*>? = null
		try {
			// Any exception is swallowed, so response stays null and the method falls through to
			// return the stored list.
			response = ApiService.getMainApi().getVehicles(true)
		} catch (ignored: Exception) {
		}
		if (response != null && response.raw().isSuccessful) {
			val controlDataResponse: FleetControlDataResponse<List<Vehicle>>? = response.body() as FleetControlDataResponse<List<Vehicle>>?
			val vehicles: List<Vehicle>? = controlDataResponse?.data
			// A successful response with null data, or saveToAppSettings false, leaves the store
			// as it was.
			if (vehicles != null && saveToAppSettings) {
				AppSettings.getVehicleStore().save(vehicles)
			}
		}
		return AppSettings.getVehicleStore().load()
	}

	suspend fun syncExternalVehicles(context: Context): List<Vehicle> {
		val application = context.applicationContext as AppSettings
		val response: Response<*>? = try {
			ApiService.getCloudServiceApi().getWebFleetVehicles()
		} catch (ignored: Exception) {
			null
		}
		if (response != null && response.raw().isSuccessful) {
			@Suppress("UNCHECKED_CAST")
			val externalVehicles = response.body() as List<WebFleetExternalVehicle>?
			if (!externalVehicles.isNullOrEmpty()) {
				// Keeps entries whose vehicleType equals "vehicle" in any letter case, converts
				// them, then drops those with vehicleId 1. For example, three entries, one of
				// another type and one mapping to id 1, save a single vehicle. If filtering
				// removes everything, an empty list is saved.
				val vehicles = externalVehicles.filter { "vehicle".equals(it.vehicleType, ignoreCase = true) }.map { it.toVehicle() }.filter { it.vehicleId != 1L }
				AppSettings.getVehicleStore().save(vehicles)
			}
		}
		return AppSettings.getVehicleStore().load()
	}

	companion object {

		@Volatile
		private var instance: VehicleRepository? = null
		private val lock = Any()

		fun getInstance(): VehicleRepository {
			// Double-checked locking: once instance is set, the volatile read skips the lock. The
			// second check inside the lock stops two racing threads from each creating an
			// instance.
			return instance ?: synchronized(lock) {
				instance ?: VehicleRepository().also { instance = it }
			}
		}

	}

}
