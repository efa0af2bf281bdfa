/*
 * Shows the charter activation screen and holds the steps that activate the app with a charter
 * code. The companion's activateCharter runs the activation as one suspending sequence. It fetches
 * the FCM token and a location, posts the activation, enables CharterRalbeVanRepository and signs
 * in to Firebase with the returned custom token. It then stores the code and activation settings,
 * tags crash reports and fetches the charter trips, returning a result object that tells how far
 * it got. The fragment starts the InternetService on creation unless a shift is stored, stops it
 * on destroy, and keeps the code field filled from the stored deep-link hash.
 */
package com.renravik.drivers.activation.fragment

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.activation.ActivationBaseFragment
import app.activation.ActivationCharterFcmFailureListener
import app.activation.CancelledResumeListener
import app.activation.ActivationClickListener
import app.activation.ErrorResult
import app.activation.FailureResult
import app.activation.fetchCharterTripsCoroutine
import app.activation.FileNameHolder
import app.activation.NoValueResult
import app.activation.ProgressResult
import app.activation.postActivateCharterCoroutine

import app.ralbevan.CharterRalbeVanRepository
import app.databinding.ActivationBinding2
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.net.model.ActivateCharterPayload
import com.renravik.drivers.net.model.ActivateCharterResponse
import com.renravik.drivers.util.ApiResult
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.util.TaggedLogger

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.Job

import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter

import app.bootstrap.LnvJson

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import app.network.safeApiCall

import nl.filogic.drivers.R

import android.content.Intent

import kotlinx.coroutines.tasks.await


import androidx.viewbinding.ViewBindings

class ActivationCharterFragment : ActivationBaseFragment()
{
    companion object
    {
        const val DEFAULT_FLAGS = 0

        // The results, in the order they can occur, are: FailureResult when the token fetch fails,
        // a NoValueResult state when the activation is rejected, ErrorResult when the Firebase
        // sign-in fails, and then ProgressResult.instance or a FileNameHolder depending on the
        // trip fetch. The return type is Any, so callers tell outcomes apart by type or instance.
        suspend fun activateCharter(fragment: ActivationCharterFragment, context: Context, code: String): Any
        {
            // The token is needed for the payload, so a failure here ends the activation before
            // any request is sent or any value is stored.
            val messagingToken = try {
                fragment.fetchMessagingToken()
            } catch (e: Exception) {
                return FailureResult(e)
            }

            // we fetch the current location to send along with the activation
            val location = PreferencesUtil.fetchCurrentLocation(context, fragment.logger, 10000L)

            // compile our payload and send our request
            val osVersion = LnvJson.getDeviceIdentifier(fragment.requireContext(), false)
            // A missing location is sent as latitude and longitude 0.0.
            val body = ActivateCharterPayload(
                "YOUR_CLIENT_ID",
                code,
                osVersion,
                messagingToken,
                410,
                1274,
                location?.latitude ?: 0.0,
                location?.longitude ?: 0.0,
            )

            // The outcome is read through the isSuccessful, statusCode and data of the value that
            // safeApiCall returns.
            val apiResult = safeApiCall { fragment.postActivateCharterCoroutine(body) }

            // when the activation did not succeed, we return a result for the status code
            if (!apiResult.isSuccessful)
            {
                // Each rejected status code maps to its own NoValueResult state; any other failing
                // code, including 5xx, gives readyState, the unknown failure.
                return when (apiResult.statusCode)
                {
                    403 ->
                    {
                        NoValueResult.doneState
                    }

                    404 ->
                    {
                        NoValueResult.errorState
                    }

                    409 -> NoValueResult.busyState

                    else -> NoValueResult.readyState
                }
            }


            // we enable the charter api queue repository here
            CharterRalbeVanRepository.getInstance(context).enabled = true


            // here we should have received the activation data
            val resultData = apiResult.data!! as ActivateCharterResponse

            // Destructuring follows ActivateCharterResponse's component order: the first component
            // is the Firebase custom token and the second is the charter hash used for the trip
            // fetch.
            val (customToken, charterHash) = resultData

            // log into firebase with the obtained custom token
            fragment.logger.log("signing in using custom token", null)

            // await suspends until the sign-in task ends and rethrows its failure, which becomes
            // an ErrorResult; at that point the repository is enabled but nothing has been stored
            // yet.
            val signInResult = try
            {
                FirebaseAuth.getInstance().signInWithCustomToken(customToken).await()
            }
            catch (e: Exception)
            {
                return ErrorResult(e)
            }

            try
            {
                // The user can be null, in which case the log shows null as the uid.
                val r = signInResult.user
                fragment.logger.info("successfully signed in using custom token, uid: " + r?.uid)
            }
            catch (e: Exception)
            {
                return ErrorResult(e)
            }

            // we store this activation code for further usage
            AppPreferences.setActivationCode(context, code)

            // the code also serves as driver number and name
            PreferencesUtil.putString(context, "PREF_DRIVER_NR", code)
            PreferencesUtil.putString(context, "PREF_DRIVER_NAME", code)

            // These writes happen only after a successful sign-in. Activation type 2 is what
            // BasePermissionFragment checks to leave out the Bluetooth permission steps.
            AppPreferences.setMobileId(context, code)
            AppPreferences.setClientId(context, 1)
            AppPreferences.setActivationType(context, 2)

            // we record the hashcode here with all our error messages
            val instance = ErrorReporter.getInstance()
            // Crash reports are tagged with the code prefixed by C_, so code 1234 gives user id
            // C_1234.
            instance.setUserId("C_$code")
            instance.setCustomKey("hash", code)
            instance.setCustomKey("fcId", 410.toString())

            //
            // FETCH THE CHARTER TRIPS HERE
            //
            val result = safeApiCall {
                // The trip fetch uses the charter hash from the response, not the entered code.
                fragment.fetchCharterTripsCoroutine(
                    charterHash,
                )
            }

            // A successful trip fetch is the activation's success (ProgressResult); a failed fetch
            // returns a FileNameHolder carrying the charter hash.
            return if (result.isSuccessful)
            {
                val application = context.applicationContext as D2TBaseApplication
                ProgressResult.instance
            }
            else
            {
                // A failed trip fetch does not undo the sign-in or the stored preferences; only
                // the returned type differs.
                FileNameHolder(charterHash)
            }
        }

        fun showActivationFailure(fragment: ActivationCharterFragment, messageResId: Int)
        {
            // The dialog cannot be dismissed with back or an outside tap, and the OK button has an
            // empty handler, so it only closes the dialog.
            val dialog = AlertDialogBuilder(fragment.requireActivity())
            dialog.setTitle(R.string.dialog_charter_activation_failure_title)
            dialog.setMessage(messageResId)
            dialog.setCancelable(false)
            dialog.setPositiveButton(R.string.ok) { _, _ -> }
            dialog.show()
        }
    }


    /** View binding of the activation screen. */
    lateinit var binding: ActivationBinding2

    var progressDialog2: ProgressDialog? = null

    var activationJob: Job? = null

    var attemptCount: Int = 0

    /** Logger voor dit fragment.*/
    lateinit var logger: TaggedLogger

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        logger = TaggedLogger("ActivationActivity")

        // A stored shift start time sends creation down the resume path. Otherwise the app is
        // marked inactive and the InternetService is started.
        if (null != AppPreferences.getShiftStartTime(requireContext()))
        {
            resumeActiveShift()
        }
        else
        {
            D2TBaseApplication.setActive(false)

            // The service started here is stopped in onDestroy unless pref_using_jwt is set.
            context?.startService(Intent(context, InternetService::class.java))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_activation_charter, container, false)

        // Each lookup throws with the missing view's resource name, so a layout without one of
        // these ids fails at inflation time.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val activationCodeWrapper = ViewBindings.findChildViewById<LinearLayout>(view, R.id.activation_code_wrapper)
            ?: throw missingView(R.id.activation_code_wrapper)
        val activationButton = ViewBindings.findChildViewById<Button>(view, R.id.buttonActivate)
            ?: throw missingView(R.id.buttonActivate)
        val activationButton2 = ViewBindings.findChildViewById<Button>(view, R.id.debug_activation_button)
            ?: throw missingView(R.id.debug_activation_button)
        val descriptionTextView = ViewBindings.findChildViewById<TextView>(view, R.id.hashCodeDescription)
            ?: throw missingView(R.id.hashCodeDescription)
        val charterHashEditText = ViewBindings.findChildViewById<EditText>(view, R.id.hashCodeInput)
            ?: throw missingView(R.id.hashCodeInput)
        val lnvLogoImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.logo_image)
            ?: throw missingView(R.id.logo_image)
        val versionInfoTextView = ViewBindings.findChildViewById<TextView>(view, R.id.version_info)
            ?: throw missingView(R.id.version_info)
        // setup our binding to have a bit of access to the views
        binding = ActivationBinding2(
            view as LinearLayout,
            activationCodeWrapper,
            activationButton,
            activationButton2,
            charterHashEditText,
            lnvLogoImageView,
            versionInfoTextView
        )

        // set our button onClickListener
        activationButton.setOnClickListener(ActivationClickListener(this, DEFAULT_FLAGS))

        // The logo uses the same click listener as the activation button, but with flags 1 instead
        // of DEFAULT_FLAGS.
        binding.logoImage.setOnClickListener(ActivationClickListener(this, 1))

        val context = requireContext()
        val dateTimeFormat = AppPreferences.dateTimeFormat

        // A hash stored from a deep link prefills the code field; an empty stored string is
        // written too, whereas onResume skips it.
        val data = PreferencesUtil.getString2(context, "pref_deep_link_charter_hash")
        if (null != data)
        {
            binding.hashCodeInput.setText(data)
        }

        // Back pops this destination off the navigation stack.
        registerBackPressed { androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack() }

        // return our container
        return binding.root
    }


    override fun onDestroy()
    {
        super.onDestroy()


        // stop the InternetService unless jwt is in use
        val context = this.context
        val dateTimeFormat = AppPreferences.dateTimeFormat
        // A missing pref_using_jwt reads as false, so the service is stopped by default.
        val usingJwtWithPreLocationFlow = PreferencesUtil.getBoolean2(requireContext(), "pref_using_jwt", false)
        if (!usingJwtWithPreLocationFlow)
        {
            this.context?.stopService(Intent(this.context, InternetService::class.java))
        }
    }

    /**
     * Re-applies the deep-link hash on every resume, replacing whatever was typed while the stored
     * hash is non-empty.
     */
    override fun onResume()
    {
        super.onResume()
        val context = this.context
        val dateTimeFormat = AppPreferences.dateTimeFormat
        val data = PreferencesUtil.getString2(requireContext(), "pref_deep_link_charter_hash")
        if (!data.isNullOrEmpty())
        {
            this.binding.hashCodeInput.setText(data)
            this.requireActivity()
        }
    }

    /**
     * Haalt het FCM-registratietoken op. Onderschort de aanroeper totdat het token beschikbaar is,
     * de taak mislukt of wordt geannuleerd.
     */
    suspend fun fetchMessagingToken(): String = suspendCoroutine { cont ->
        logger.trace("fetching cloud messaging token")
        // The success listener resumes with the token, and the failure and cancel listeners are
        // handed the same continuation. suspendCoroutine is not cancellable, so the caller waits
        // until the continuation is resumed.
        FirebaseMessaging.getInstance().token.run {
            addOnSuccessListener((com.google.android.gms.tasks.OnSuccessListener<String> {
                cont.resume(it)
            }))
            addOnFailureListener((ActivationCharterFcmFailureListener(
                this@ActivationCharterFragment,
                cont
            )))
            addOnCanceledListener((CancelledResumeListener(cont)))
        }
    }
}
