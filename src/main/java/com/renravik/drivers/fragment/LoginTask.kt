/*
 * Validates the login input, saves the chosen driver's details in preferences and opens the
 * preview for that driver number. The number comes either from a driver picked from the employee
 * list, which may need a password dialog, or from a typed number. Validation and credential
 * failures are thrown as exceptions, then caught and shown as toasts on the main thread.
 */
package com.renravik.drivers.fragment

import android.content.Context
import android.widget.Toast
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R

internal suspend fun LoginFragment.loginTask(context: Context) {
    try {
        val driverNumber: String

        if (viewModel.isEmployeeListEnabled) {
            val driver = viewModel.selectedDriver ?: throw LoginFragment.LoginValidationException(getString(R.string.toast_login_select_driver))
            driverNumber = driver.code
            // The dialog is skipped once the view model marks the driver as authenticated, so a
            // later attempt with that state does not ask again.
            if (AppSettings.current.loginPassword() && !viewModel.isDriverAuthenticated) {
                val password =
                    askPasswordDialog(
                        driver,
                        getString(R.string.activity_login_preview_manifest)
                    ) as String?
                val credentialsCorrect = password.equals(driver.code, false)
                if (credentialsCorrect) {
                    viewModel.setDriverAuthenticated(true)
                } else if (password.isNullOrEmpty()) {
                    return  // No password entered: stop without logging in
                } else {
                    throw LoginFragment.CredentialsIncorrectException()
                }
            }
            PreferencesUtil.putString(context, "PREF_MAIL", driver.email)
            PreferencesUtil.putString(context, "PREF_EMPLOYEE_TYPE", driver.type)
        } else {
            driverNumber = viewModel.driverNumberInput.also {
                // A blank entry or the literal "0000" is rejected before any preference is
                // written.
                if (it.isBlank() || it == "0000") throw LoginFragment.LoginValidationException(getString(R.string.toast_login_driver_number_required))
            }
        }

        val storedDriverNumber = PreferencesUtil.getString2(context, "PREF_LAST_DRIVER_NR")
        // Switching driver, including a first login with nothing stored, clears the stored
        // credentials and tokens before the new number is saved.
        if (storedDriverNumber != driverNumber) {
            PreferencesUtil.putString(context, "email", null)
            PreferencesUtil.putString(context, "password", null)
            PreferencesUtil.putString(context, "refresh_token", null)
            PreferencesUtil.putString(context, "bearer_token", null)
        }
        PreferencesUtil.putString(context, "PREF_LAST_DRIVER_NR", driverNumber)

        withContext(Dispatchers.Main) {
            launchPreview(driverNumber, context)
        }
    } catch (e: LoginFragment.CredentialsIncorrectException) {
        withContext(Dispatchers.Main) {
            showPasswordErrorToast()
        }
    } catch (e: LoginFragment.LoginValidationException) {
        withContext(Dispatchers.Main) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    } finally {
        // This runs on every exit, including the early return, so the button can always be used
        // again.
        binding.loginButton.isEnabled = true
    }
}
