/*
 * Runs the sign-in flow in steps. It disables the form and shows a spinner on the main thread,
 * then waits one second and checks the service status. It then checks or performs activation and
 * hands over to LoginResetCoroutine. The spinner is stored in activity.loadingDialog so that later
 * steps, or the error path, can dismiss it. Every exception in the activation block is mapped to a
 * localized message in one shown dialog, and the form is re-enabled.
 */
package com.renravik.drivers.activity

import android.app.ProgressDialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.bootstrap.LnvJson
import androidx.appcompat.app.AlertDialog
import com.renravik.drivers.net.ApiService
import app.webservice.StatusChecker
import com.renravik.drivers.util.CloudMessagingTokenSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R
import java.io.IOException

/**
* Signs in, activating the app first when required, and shows the result to the user.
*/
internal class SignInCoroutine(
  private val activity: FilogicLoginActivity,
  private val tenantId: String,
  private val pushToken: String
)
{
  suspend fun run()
  {
    // Prepare the UI on the main thread ...
    withContext(Dispatchers.Main)
    {
      // Disabling the button first stops a second tap from starting a parallel sign-in while this
      // one runs.
      activity.binding.signInButton.isEnabled = false

      // Hide the virtual keyboard
      val currentFocus = activity.currentFocus
      // The keyboard is hidden only when an EditText has focus, using the input view's window
      // token.
      if (currentFocus != null && currentFocus is EditText)
      {
        val inputMethodManager =
          activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity.binding.inputView.windowToken, 0)
      }

      // Show spinner to indicate something is happening in the background
      activity.loadingDialog?.dismiss()
      val progressDialog = ProgressDialog(activity)
      progressDialog.setCancelable(false)
      progressDialog.setMessage(activity.getString(R.string.login_spinner_message))
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
      progressDialog.show()
      activity.loadingDialog = progressDialog
    }
    // Short pause before checking whether the app is enabled
    delay(1 * 1000)
    // A failed status check shows the disabled dialog and returns early, so no activation or
    // sign-in is attempted.
    if (!StatusChecker.getInstance(ApiService.getSimApi()).checkConnection())
    {
      activity.logger.warn("DriverApp is disabled, prevent login")
      withContext(Dispatchers.Main) {
        AppDisabledDialog(activity, null).invokeSuspend(Unit)
      }
      return
    }
    try
    {
      val applicationContext = activity.applicationContext
      // A null identifier makes the !! below throw, which ends up in the generic unknown-error
      // message.
      val deviceIdentifier = LnvJson.getDeviceIdentifier(applicationContext, true)
      val activated = FilogicLoginActivity.checkActivation(
          activity,
          applicationContext,
          tenantId,
          deviceIdentifier!!,
          pushToken
      )
      if (!activated)
      {
        activity.logger.info("app hasn't been activated yet, activating for tenantId ${tenantId} and device identifier ${deviceIdentifier}")
        // tenantId.toInt() throws for a non-numeric tenant, for example "abc", and that error is
        // also reported as unknown.
        FilogicLoginActivity.activateApp(
          activity,
          activity.applicationContext,
          tenantId.toInt(),
          deviceIdentifier
        )
      }
      // The activated value is read before activation and is not reassigned, so the token is sent
      // only when the app was already active.
      if (activated)
      {
        activity.logger.trace("app has already been activated, enqueue request to track app usage")
          CloudMessagingTokenSender.fetchAndSendToken(applicationContext, activity.logger)
      }
        // Runs after both branches on the main thread and continues the login.
        withContext(Dispatchers.Main) {
            LoginResetCoroutine(activity, null).invokeSuspend(Unit)
        }
    }
    catch (exception: Exception)
    {
        // Message text follows a fixed rule: a null message becomes "", and a blank one becomes
        // "-". For example, an ActivateAppException with message " " shows its error code and "-".
        val msg = when (exception) {
            is IOException -> activity.getString(R.string.dialog_sign_in_io_exception_message)
            is FilogicLoginActivity.FetchCloudMessagingTokenException -> activity.getString(R.string.dialog_sign_in_fetch_token_exception_message)
            is FilogicLoginActivity.SignInWithCustomTokenException -> activity.getString(R.string.dialog_sign_in_jwt_exception_message)
            is FilogicLoginActivity.ActivateAppException -> activity.getString(R.string.dialog_sign_in_activate_app_failure_message, exception.errorCode, if (exception.message == null) "" else if (exception.message!!.isBlank()) "-" else exception.message)
            is FilogicLoginActivity.FilogicSignInFailure -> activity.getString(R.string.dialog_sign_in_failure_message, exception.errorCode, if (exception.message == null) "" else if (exception.message!!.isBlank()) "-" else exception.message)
            else -> activity.getString(R.string.dialog_sign_in_unknown_message, if (exception.message == null) "" else if (exception.message!!.isBlank()) "-" else exception.message)
        }
        withContext(Dispatchers.Main) {
            // The spinner goes, the form takes input again and the reason is shown.
            activity.loadingDialog?.dismiss()
            // Clearing the reference after dismissing stops later code from dismissing a stale
            // spinner.
            activity.loadingDialog = null
            activity.binding.signInButton.isEnabled = true
            AlertDialog.Builder(activity).setTitle(R.string.dialog_sign_in_error_title).setMessage(msg).setPositiveButton(R.string.ok, null).show()
        }
    }
  }
}
