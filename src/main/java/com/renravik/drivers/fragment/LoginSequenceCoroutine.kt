/*
 * Runs the driver login as a suspending extension on LoginFragment. It validates the driver,
 * co-driver and vehicle, then optionally prompts for passwords, starts the shift, and finally
 * either opens the trip-restore screen or starts the device session. Steps signal failure by
 * throwing LoginFragment's exception types, and the catch blocks turn these into a toast, an
 * incorrect-password dialog or a printed stack trace. The finally block re-enables the login
 * button on the main dispatcher whatever the outcome.
 */
package com.renravik.drivers.fragment

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.renravik.drivers.util.DeviceSession
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import app.ui.RestoreAppStateArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginFragment.`loginSequence`() {
    ActivityHelper.prepare(requireActivity())
    val driverNumber              = binding.usernameField.text.toString()

    try {
        val emp                       = findEmployee(driverNumber)
        val selectedCoDriver          = viewModel.selectedCoDriver.takeIf { it?.id != null }   // a co-driver without id counts as none
        val selectedVehicle           = viewModel.selectedVehicle
        val selectedTrailer           = viewModel.selectedTrailer

        // ── 1. Pre-flight validations ─────────────────────────────────────────
        validateDriver(emp)
        validateSecondaryDriver(emp, selectedCoDriver)
        validateVehicle(selectedVehicle)

        // ── 2. Password prompt / remember-credentials logic ───────────────────
        val passwordRequired = AppSettings.current.loginPassword()
        // Remembering only applies when the setting is on and the employee code equals the last
        // driver number stored in preferences; it skips only the driver's prompt, never the
        // co-driver's.
        val rememberCredentials = AppSettings.current.loginRememberCredentials() &&
                emp?.code == PreferencesUtil.getString(requireContext(), "PREF_LAST_DRIVER_NR")

        if (passwordRequired) {
            if (emp != null
                && !viewModel.isDriverAuthenticated
            ) {
                // With remembered credentials the driver is still marked authenticated, so later
                // runs skip this block entirely.
                if (!rememberCredentials) {
                    val enteredPassword = requestPassword(emp)
                    // The expected password is the employee's own code, compared
                    // case-insensitively, so "ab12" passes for code "AB12".
                    if (!enteredPassword.equals(emp.code, ignoreCase = true)) {
                        throw LoginFragment.CredentialsIncorrectException()   // propagate to outer catch
                    }
                }
                viewModel.setDriverAuthenticated(true)
            }

            // The co-driver is prompted on every run until the view model flags them
            // authenticated, independent of the remember setting.
            if (selectedCoDriver != null
                && !viewModel.isCoDriverAuthenticated
            ) {
                val enteredPassword = requestPassword(selectedCoDriver)
                if (!enteredPassword.equals(selectedCoDriver.code, ignoreCase = true)) {
                    throw LoginFragment.CredentialsIncorrectException()
                }
                viewModel.setCoDriverAuthenticated(true)
            }
        }

        // ── 3. Shift start + UI teardown ──────────────────────────────────────
        val shiftStarted = startShift(emp, selectedCoDriver, selectedVehicle, selectedTrailer)
        // A false result is routed to the ShiftConditionsException handler below, so navigation
        // and session start are skipped.
        if (!shiftStarted) throw LoginFragment.ShiftConditionsException()

        AppLog.info("LOGIN_ACTIVITY", "starting shift")

        binding.loginButton.isEnabled = true
        hideKeyboard()

        // ── 4. Trip sync screen or session start ──────────────────────────────
        if (AppSettings.current.isLoginSyncTripsEnabled()) {
            // Hands the driver number and the already validated selections to the restore screen
            // instead of starting the session here.
            findNavController().navigate(
                RestoreAppStateArgs(driverNumber, emp, selectedCoDriver, selectedVehicle, selectedTrailer)
            )
        } else {
            DeviceSession.start()
        }

    } catch (e: LoginFragment.LoginValidationException) {
        // Show standard validation dialog
        withContext(Dispatchers.Main) { Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show() }

    } catch (e: LoginFragment.CredentialsIncorrectException) {
        // Show password-incorrect dialog
        withContext(Dispatchers.Main) { showIncorrectPassword() }

    } catch (e: LoginFragment.ShiftConditionsException) {
        withContext(Dispatchers.Main) { e.printStackTrace() }

    } finally {
        withContext(Dispatchers.Main) { binding.loginButton.isEnabled = true }
    }


}
