/*
 * Extension functions that the login screen calls on its fragment. They hide the keyboard, resolve
 * the driver from the picker or the typed number, ask the password, and write the shift's
 * preferences and send the start code. They also show the wrong-password toast, open the trip
 * preview and tell whether queued server messages need the sending service. The preference keys
 * that startShift writes are the ones ShiftOverviewFragment and VehicleInfoFragment read back on
 * their dashboard screens.
 */
package com.renravik.drivers.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.renravik.drivers.activity.PreviewActivity
import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.model.Code
import com.renravik.drivers.model.Employee
import com.renravik.drivers.model.Trailer
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.joda.time.DateTime

// The steps of the driver login (LoginSequenceCoroutine.kt, LoginTask.kt) and of LoginFragment's
// start that the login screen calls on its fragment.

/** Before the login's checks and dialogs: the soft keyboard goes away. */
internal object ActivityHelper {
    fun prepare(activity: Activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        val focus = activity.currentFocus ?: return
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}

/**
 * The driver who logs in: with the employee list, the one picked; else the one whose number was
 * typed (from the loaded list when it holds that code). No number (or "0000") is refused.
 */
internal fun LoginFragment.findEmployee(driverNumber: String): Employee? {
    // With the picker on, the typed number is ignored and the picker's selection is returned,
    // which may be null.
    if (viewModel.isEmployeeListEnabled) {
        return viewModel.selectedDriver
    }
    if (driverNumber.isBlank() || driverNumber == "0000") {
        // The exception carries the toast text for the screen to show.
        throw LoginFragment.LoginValidationException(getString(R.string.toast_login_driver_number_required))
    }
    // The code match ignores case, so typing ab12 finds employee AB12. A number not in the list
    // still gives a driver, built from the number alone.
    return viewModel.employeeList.firstOrNull { it.code.equals(driverNumber, ignoreCase = true) }
        ?: Employee(driverNumber, null, driverNumber, null, null, null, 0, null, true)
}

/** Asks [employee] for the password; null when the dialog was cancelled. */
internal suspend fun LoginFragment.requestPassword(employee: Employee): String? =
    LoginFragment.askLoginPassword(this, employee) as String?

/**
 * Starts the shift of [driver] (with co-driver, vehicle and trailer when chosen): stores who and
 * what is logged in (the keys that LogoutTask clears again), the choices the login screen offers
 * next time, the login and shift start time, and sends the activity start. Without a driver no
 * shift starts (false).
 */
internal fun LoginFragment.startShift(driver: Employee?, coDriver: Employee?, vehicle: Vehicle?, trailer: Trailer?): Boolean {
    val driverNumber = driver?.code
    // A null driver, a null code and a blank code all end here before anything is written.
    if (driverNumber.isNullOrBlank()) {
        AppLog.warn("LOGIN_ACTIVITY", "no driver, no shift started")
        return false
    }
    // The application context outlives this fragment, and every write below goes through it.
    val context = requireContext().applicationContext
    PreferencesUtil.putString(context, "PREF_DRIVER_NR", driverNumber)
    PreferencesUtil.putString(context, "PREF_DRIVER_NAME", driver.name)
    PreferencesUtil.putString(context, "PREF_DRIVER_ID", driver.id)
    // The same driver id is stored under both the driver id key and the employee id key.
    PreferencesUtil.putString(context, "PREF_EMPLOYEE_ID", driver.id)
    PreferencesUtil.putString(context, "PREF_EMPLOYEE_TYPE", driver.type)
    PreferencesUtil.putString(context, "PREF_DRIVER_CARD1_ID", driver.driverCardId)
    PreferencesUtil.putString(context, "PREF_MAIL", driver.email)
    PreferencesUtil.putString(context, "PREF_SELECTED_DRIVER_NR", driverNumber)
    // Without a co-driver, vehicle or trailer, their keys are not written. Values stored under
    // those keys before stay as they were unless something else cleared them.
    if (coDriver != null) {
        PreferencesUtil.putString(context, "PREF_SECONDARY_DRIVER_NR", coDriver.code)
        PreferencesUtil.putString(context, "PREF_SECONDARY_DRIVER_NAME", coDriver.name)
        PreferencesUtil.putString(context, "PREF_SECONDARY_EMPLOYEE_ID", coDriver.id)
        PreferencesUtil.putString(context, "PREF_DRIVER_CARD2_ID", coDriver.driverCardId)
    }
    if (vehicle != null) {
        // Ids are stored as text through toString.
        PreferencesUtil.putString(context, "PREF_VEHICLE_ID", vehicle.vehicleId.toString())
        PreferencesUtil.putString(context, "PREF_VEHICLE_NAME", vehicle.vehicleName)
        PreferencesUtil.putString(context, "pref_license_truck", vehicle.licensePlate)
        PreferencesUtil.putString(context, "PREF_SELECTED_VEHICLE_ID", vehicle.vehicleId.toString())
    }
    if (trailer != null) {
        PreferencesUtil.putString(context, "PREF_TRAILER_ID", trailer.id.toString())
        PreferencesUtil.putString(context, "PREF_TRAILER_NAME", trailer.name)
        PreferencesUtil.putString(context, "pref_license_trailer", trailer.license)
        PreferencesUtil.putString(context, "PREF_SELECTED_TRAILER_ID", trailer.id.toString())
    }
    // One timestamp serves the login time, the shift start and the start code, so all three match
    // exactly. The code is sent last, after every preference is written.
    val now = DateTime()
    PreferencesUtil.putDateTime(context, "PREF_LOGIN_DATE_TIME", now)
    AppPreferences.setShiftStartTime(context, now)
    AppSettings.sendCode(context, Code.activityStart(context), now)
    return true
}

/** The password did not match: says so. */
internal fun LoginFragment.showIncorrectPassword() {
    Toast.makeText(requireActivity(), R.string.toast_login_incorrect_password, Toast.LENGTH_SHORT).show()
}

/** The preview's password did not match: says so. */
internal fun LoginFragment.showPasswordErrorToast() = showIncorrectPassword()

/**
 * Opens the trip preview of [driverNumber] (without starting a shift) and closes the login.
 */
internal fun LoginFragment.launchPreview(driverNumber: String, context: Context) {
    AppLog.info("LOGIN_ACTIVITY", "launching preview activity")
    val intent = Intent(requireActivity(), PreviewActivity::class.java)
    // The extras hand PreviewActivity the driver number and the stored client id.
    intent.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", driverNumber)
    intent.putExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", AppPreferences.getClientId(context))
    startActivity(intent)
    // Finishing removes this login screen from the back stack, so going back from the preview does
    // not return here.
    requireActivity().finish()
}

/**
 * Whether messages wait in the server queue: then the intent of the service that sends them
 * (InternetService starts the server link), else null.
 */
internal fun Context.checkForPendingMessages(): Intent? =
    if (ServerQueueService.getQueueSize() > 0) Intent(this, InternetService::class.java) else null
