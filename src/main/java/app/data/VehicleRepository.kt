package app.data

import android.content.Context
import app.bootstrap.AppComponents
import android.content.ContentValues
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.enums.VehicleSource
import com.renravik.drivers.net.model.DocumentsResponse
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.model.Document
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
				it.resume(response.body() as DocumentsResponse)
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
		// A thrown request leaves response null, so the method falls back to the stored vehicles.
		var response: Response<*>? = null
		try {
			response = ApiService.getMainApi().getVehicles(true)
		} catch (ignored: Exception) {
		}
		if (response != null && response.raw().isSuccessful) {
			val controlDataResponse: FleetControlDataResponse<List<Vehicle>>? = response.body() as FleetControlDataResponse<List<Vehicle>>?
			val vehicles: List<Vehicle>? = controlDataResponse?.data
			// A null body or data list leaves the store untouched.
			if (vehicles != null && saveToAppSettings) {
				saveVehicles(vehicles)
			}
		}
		// Always returns the store's contents, even when saving was skipped or the request failed.
		return loadVehicles()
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
				// Only entries typed "vehicle", in any case, are kept, and the one with id 1 is
				// dropped after conversion.
				val vehicles = externalVehicles.filter { "vehicle".equals(it.vehicleType, ignoreCase = true) }.map { it.toVehicle() }.filter { it.vehicleId != 1L }
				saveVehicles(vehicles)
			}
		}
		return loadVehicles()
	}

	/**
	 * Replaces the vehicles table in one transaction, so on any failure the old list stays.
	 */
	private fun saveVehicles(list: List<Vehicle>) {
		val database = TmsDatabaseHelper.getInstance(AppSettings.appContext).writableDatabase
		database.beginTransaction()
		try {
			database.execSQL("DELETE FROM vehicles")
			val values = ContentValues()
			for (vehicle in list) {
				values.put("id", vehicle.vehicleId)
				values.put("name", vehicle.vehicleName)
				values.put("employee_id", vehicle.employeeId)
				values.put("license_plate", vehicle.licensePlate)
				values.put("canbus_number", vehicle.canBusNumber)
				values.put("tacho_version", vehicle.tachoVersion)
				values.put("company_id", vehicle.companyId)
				values.put("device_id", vehicle.deviceId)
				values.put("external_id", vehicle.externalId)
				values.put("bluetooth_address", vehicle.bluetoothAddress)
				values.put("source", vehicle.source.value)
				values.put("its_fms_license_id", vehicle.teltaLinLicenseId)
				values.put("its_fms_token", vehicle.teltaLinToken)
				values.put("its_fms_environment", vehicle.teltaLinEnvironment)
				database.insert("vehicles", null, values)
			}
			database.setTransactionSuccessful()
		} catch (e: Exception) {
			AppLogger.errorWithException("VehicleRepository", "failed setting vehicle list", e, true)
		} finally {
			database.endTransaction()
		}
	}

	/**
	 * The stored vehicles, by name.
	 */
	private fun loadVehicles(): List<Vehicle> {
		val vehicles = ArrayList<Vehicle>()
		TmsDatabaseHelper.getInstance(AppSettings.appContext).writableDatabase
			.query("vehicles", null, null, null, null, null, "name").use { cursor ->
				while (cursor.moveToNext()) {
					vehicles.add(
						Vehicle(
							cursor.getLong(cursor.getColumnIndexOrThrow("id")),
							cursor.getString(cursor.getColumnIndexOrThrow("name")),
							cursor.getLong(cursor.getColumnIndexOrThrow("employee_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("license_plate")),
							cursor.getString(cursor.getColumnIndexOrThrow("canbus_number")),
							cursor.getString(cursor.getColumnIndexOrThrow("tacho_version")),
							cursor.getInt(cursor.getColumnIndexOrThrow("company_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("device_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("external_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("bluetooth_address")),
							VehicleSource.parse(cursor.getInt(cursor.getColumnIndexOrThrow("source"))),
							cursor.getString(cursor.getColumnIndexOrThrow("its_fms_license_id")),
							cursor.getString(cursor.getColumnIndexOrThrow("its_fms_token")),
							cursor.getString(cursor.getColumnIndexOrThrow("its_fms_environment"))
						)
					)
				}
			}
		return vehicles
	}

	companion object {

		@Volatile
		private var instance: VehicleRepository? = null
		private val lock = Any()

		fun getInstance(): VehicleRepository {
			// Double-checked locking: the volatile read skips the lock once an instance exists,
			// and the second check stops two threads from both creating one.
			return instance ?: synchronized(lock) {
				instance ?: VehicleRepository().also { instance = it }
			}
		}

	}

}
