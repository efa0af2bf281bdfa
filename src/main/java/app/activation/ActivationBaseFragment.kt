/*
 * Drives device activation from a fragment base class. Each step shows or updates one shared,
 * non-cancelable ActivationProgressDialog, starts an asynchronous Firebase or Retrofit call, and
 * hands the outcome to a separate listener or callback object that receives this fragment. The
 * progressDialog field is that shared state: showProgress creates it lazily, and dismissProgress
 * cancels it and clears the field. The values 10, 40 and 70 used by fetchFcmToken, connectAppToId
 * and signInWithToken set the order of those steps on the bar. Helpers for message dialogs, back
 * handling and resuming an active shift serve the subclasses.
 */
package app.activation

import android.content.DialogInterface
import android.content.Intent
import app.dialog.ActivationProgressDialog
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.net.model.ConnectAppToIdPayload
import com.renravik.drivers.net.model.ConnectDebugAppToIdPayload
import com.renravik.drivers.util.AppLog as AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import retrofit2.Response
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import nl.filogic.drivers.R
import java.util.Locale

abstract class ActivationBaseFragment : androidx.fragment.app.Fragment() {

    @JvmField
    var progressDialog: ActivationProgressDialog? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open dialog together with the view, but unlike dismissProgress it keeps the
        // reference.
        progressDialog?.dismiss()
    }

    fun signInWithToken(firebaseToken: String?, serverMessage: String, isDebug: Boolean, noActiveCompanies: Boolean) {
        showProgress(70, getString(R.string.dialog_activation_progress_signing_in_message), getString(R.string.dialog_activation_progress_signing_in_message))

        // firebaseToken must be non-null, because the !! throws before sign-in starts.
        FirebaseAuth.getInstance().signInWithCustomToken(firebaseToken!!)
            .addOnSuccessListener { AuthResultHandler(this, serverMessage, isDebug, noActiveCompanies)(it) }
            .addOnFailureListener(JwtSignInFailureListener(this, isDebug))
    }

    fun fetchFcmToken(activationToken: String?, companyId: Int, legacyDriverId: Int?, driverId: Int, serviceName: String?, isDebug: Boolean, noActiveCompanies: Boolean) {
        showProgress(10, getString(R.string.dialog_activation_progress_fetching_fcm_token_message), getString(R.string.dialog_activation_progress_fetching_fcm_token_message))

        // Both listener objects receive every activation argument, since nothing here stores them
        // on the fragment.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener {
                ActivationTokenInvoker(this, activationToken, companyId, legacyDriverId, driverId, serviceName, isDebug, noActiveCompanies)(it)
            }
            .addOnFailureListener(ActivationTokenFailureListener(this, activationToken, companyId, legacyDriverId, driverId, serviceName, isDebug, noActiveCompanies))
    }

    /**
     * Connect this device to the driver id, with the debug payload when [useDebugPayload] is set.
     */
    fun connectAppToId(activationToken: String?, companyId: Int, legacyDriverId: Int?, driverId: Int, serviceName: String?, isDebug: Boolean, useDebugPayload: Boolean, noActiveCompanies: Boolean, firebaseToken: String?) {
        // The debug payload carries legacyDriverId and the normal payload carries driverId. For
        // example, useDebugPayload=false with driverId 12 sends 12, and legacyDriverId is not
        // sent.
        val result = if (useDebugPayload) {
            val payload = ConnectDebugAppToIdPayload(activationToken, companyId, legacyDriverId, serviceName, firebaseToken)
            ApiService.getClientServiceApi().connectDebugAppToId(payload)
        } else {
            val payload = ConnectAppToIdPayload(activationToken, companyId, driverId, serviceName, firebaseToken)
            ApiService.getClientServiceApi().connectAppToId(payload)
        }

        showProgress(40, getString(R.string.dialog_activation_progress_fetching_token_message), getString(R.string.dialog_activation_progress_fetching_token_message))
        // The call is only built above. enqueue runs it asynchronously, and ConnectAppToIdCallback
        // gets the response once the dialog shows step 40.
        result.enqueue(ConnectAppToIdCallback(this, isDebug, noActiveCompanies))
    }

    fun showProgress(progress: Int, title: String, message: String) {
        val context = requireActivity()

        // An existing dialog is reused. Only a newly made one is set non-cancelable and shown, so
        // repeated calls just update the text and the bar.
        progressDialog = (progressDialog ?: ActivationProgressDialog(context).apply {
            setCancelable(false)
            show()
        }).apply {
            binding.titleText.text = title
            binding.messageText.text = message
            binding.progressBar.progress = progress
        }
    }

    fun dismissProgress() {
        // Clearing the field makes the next showProgress build and show a fresh dialog.
        progressDialog?.cancel()
        progressDialog = null
    }

    open fun onConnectFinished(response: Response<*>) {
        // For example, a 404 reply logs "connecting device to id finished with code 404".
        // Subclasses can override this to act on the response.
        val message = String.format(Locale.getDefault(), "connecting device to id finished with code %d", response.code())
        AppLogger.warn("ActivationActivity", message)
        progressDialog?.dismiss()
    }

    fun registerBackPressed(onBackPressed: () -> Unit) {
        val callback = object : OnBackPressedCallback(true) { override fun handleOnBackPressed() = onBackPressed() }
        val activity = requireActivity()
        val owner = viewLifecycleOwner
        // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed. This
        // must be called after the view exists, because viewLifecycleOwner throws before that.
        activity.onBackPressedDispatcher.addCallback(owner, callback)
    }

    /**
     * Resume the still active shift: open [MainActivity] and finish the hosting activity.
     */
    fun resumeActiveShift() {
        val context = requireContext()

        AppLogger.info("ActivationActivity", "shift still active, resuming shift")

        // Cleared before leaving, so the application flag no longer reports an activation in
        // progress.
        D2TBaseApplication.isActivating = false

        AppPreferences.getActivationType(context)
        requireActivity().application as D2TBaseApplication
        val intent = Intent(context, MainActivity::class.java)
        // SINGLE_TOP reuses MainActivity if it is already on top. Finishing the host afterwards
        // keeps back from returning to activation.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)

        requireActivity().finish()
    }

    fun showDialogWithListener(title: Int, message: Int, onClickListener: DialogInterface.OnClickListener?) {
        showMessageDialog(getString(title), getString(message), onClickListener)
    }

    fun showDialogWithFlag(title: Int, message: Int, flag: Boolean) {
        showMessageDialog(getString(title), getString(message), ActivationDialogClickListener(flag, this, 0))
    }

    fun showMessageDialog(title: String?, message: String?, onClickListener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(title)
        builder.setMessage(message)
        // OK is the only button, and a null listener leaves it just closing the dialog.
        builder.setPositiveButton(android.R.string.ok, onClickListener)
        builder.create().show()
    }

    fun showProgressFromResources(title: Int, message: Int, progress: Int) {
        showProgress(progress, getString(title), getString(message))
    }

    companion object {
        const val STATE_NONE = 0
    }
}
