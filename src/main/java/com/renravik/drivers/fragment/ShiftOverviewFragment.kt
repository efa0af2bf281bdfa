/*
 * Row source for the shift screen, read from the values startShift stored at login.
 * InfoRowsFragment reads them again on each resume.
 */
package com.renravik.drivers.fragment

import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R

/**
 * Dashboard button 22: the running shift at a glance: driver, start of the shift, vehicle, trailer
 * and the current activity code.
 */
class ShiftOverviewFragment : InfoRowsFragment() {
    override fun rows(): List<Pair<String, String?>> {
        val context = requireContext()
        // The shift start may be missing (null); its row then shows "-".
        val start = AppPreferences.getShiftStartTime(context)
        // The driver row falls back from name to number, and the vehicle row from name to licence
        // plate, when the first preference is absent.
        return listOf(
            getString(R.string.shift_overview_driver) to (PreferencesUtil.getString(context, "PREF_DRIVER_NAME")
                ?: PreferencesUtil.getString(context, "PREF_DRIVER_NR")),
            getString(R.string.shift_overview_start) to start?.let { AppSettings.dateTimeFormatter.print(it) },
            getString(R.string.shift_overview_vehicle) to (PreferencesUtil.getString(context, "PREF_VEHICLE_NAME")
                ?: AppPreferences.getLicencePlate(context)),
            getString(R.string.shift_overview_trailer) to PreferencesUtil.getString(context, "PREF_TRAILER_NAME"),
            getString(R.string.shift_overview_activity) to AppSettings.getCurrentCode(context).getDescription(context)
        )
    }
}
