/*
 * Row source for the vehicle screen, taken from the vehicle and trailer keys written at login plus
 * the stored mileage.
 */
package com.renravik.drivers.fragment

import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R

/**
 * Dashboard button 27: the vehicle the driver is logged in with: name, licence plate, vehicle id,
 * trailer and mileage.
 */
class VehicleInfoFragment : InfoRowsFragment() {
    override fun rows(): List<Pair<String, String?>> {
        val context = requireContext()
        // A mileage of zero or less counts as unknown and shows as "-". A mileage of 12345 shows
        // as 12345.
        val mileage = AppPreferences.getMileage(context)
        return listOf(
            getString(R.string.vehicle_info_name) to PreferencesUtil.getString(context, "PREF_VEHICLE_NAME"),
            getString(R.string.vehicle_info_licence_plate) to AppPreferences.getLicencePlate(context),
            getString(R.string.vehicle_info_id) to PreferencesUtil.getString(context, "PREF_VEHICLE_ID"),
            getString(R.string.vehicle_info_trailer) to PreferencesUtil.getString(context, "PREF_TRAILER_NAME"),
            getString(R.string.vehicle_info_mileage) to (if (mileage > 0) mileage.toString() else null)
        )
    }
}
