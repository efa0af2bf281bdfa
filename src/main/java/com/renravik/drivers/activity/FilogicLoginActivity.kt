/*
 * onCreate picks one of three routes: resume a running shift, hand a pending charter activation to
 * ActivationActivity, or show the tenant form or the driver login depending on whether
 * FirebaseAuth has a user. The companion does the network side. requestLogin posts to
 * FilogicSignIn and retries on IOException. signIn turns the returned token into a Firebase user
 * and stores the tenant. checkActivation reads the activated flag, and activateApp posts to
 * ActivateFilogicApp. These suspend functions use the activity only for its logger. They report
 * failure by throwing one of the nested exceptions or an IOException.
 */
package com.renravik.drivers.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.LoginNavBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.renravik.drivers.net.ApiHosts
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.DeviceSession
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.util.TaggedLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import nl.filogic.drivers.R
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The sign-in screen that the permission steps, activation, logout and the services open.
 *
 * Until the app is signed in to its tenant it shows the tenant form (tenant id and employee name,
 * layout activity_filogic_login): signing in ([LoginClickListener] -> [SignInCoroutine]) checks that
 * the app is enabled, signs in with the custom token the back end issues for tenant and device
 * ([checkActivation]), activates the app when the back end says it is not yet ([activateApp]), stores
 * the login and restarts ([restartLogin]). Once signed in it hosts the driver login (layout
 * activity_login: LoginFragment and the restore-state screens of the graph login_nav). A driver
 * whose shift is still running goes on to the main screen (DeviceSession.start).
 */
class FilogicLoginActivity : AppCompatActivity() {

    /** The tenant form; Java callers read it as binding(). */
    @get:JvmName("binding")
    lateinit var binding: FilogicLoginBinding

    /** The driver login's frame, when the app is signed in. */
    var navBinding: LoginNavBinding? = null

    /** The spinner shown while signing in. */
    @JvmField
    var loadingDialog: ProgressDialog? = null

    /**
     * The companion's functions log through the activity passed to them, so all sign-in lines
     * carry this tag.
     */
    @JvmField
    val logger = TaggedLogger("FilogicLoginActivity")

    /** Taps on the logo; five open the debug settings. */
    @JvmField
    var debugTapCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A driver with a running shift goes straight on to the main screen.
        if (PreferencesUtil.getString(this, "PREF_DRIVER_NR") != null && AppPreferences.getShiftStartTime(this) != null) {
            logger.info("shift still active, resuming session")
            // Both a stored driver number and a shift start time are required. DeviceSession.start
            // then takes over, and this screen closes without setting any content.
            DeviceSession.start()
            // The early returns skip setContentView, so neither binding nor navBinding is set on
            // these routes.
            finish()
            return
        }
        // A charter link opened the app (the launcher kept its hash, activation state 2): the charter activation takes it.
        if (AppPreferences.getActivationState(this) == 2 && FirebaseAuth.getInstance().currentUser == null) {
            startActivity(Intent(this, ActivationActivity::class.java))
            finish()
            return
        }
        // binding is initialized only on this branch and navBinding only on the other. Reading
        // binding while the driver login is shown throws UninitializedPropertyAccessException.
        if (FirebaseAuth.getInstance().currentUser == null) {
            binding = FilogicLoginBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // signIn writes PREF_TENANT_ID only after Firebase has accepted the token, so the form
            // shows the last tenant actually signed in to.
            binding.tenantInput.setText(PreferencesUtil.getString(this, PREF_TENANT_ID))
            binding.nameInput.setText(PreferencesUtil.getString(this, "PREF_DRIVER_NAME"))
            binding.logoImage.setOnClickListener(LoginClickListener(this, 0))
            binding.signInButton.setOnClickListener(LoginClickListener(this, 1))
        } else {
            val root = layoutInflater.inflate(R.layout.activity_login, null)
            navBinding = LoginNavBinding(root)
            setContentView(root)
        }
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed during sign-in.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    /** Opens this screen anew (signed in, it then shows the driver login) and closes this one. */
    fun restartLogin(context: Context) {
        // The dialog goes before the new task starts, so this instance's onDestroy later finds
        // loadingDialog already null.
        loadingDialog?.dismiss()
        loadingDialog = null
        val intent = Intent(context, FilogicLoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops every activity of the task, this one included, so the new
        // instance starts alone. After a successful signIn its onCreate finds the Firebase user
        // and shows the driver login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /** The cloud messaging token could not be fetched. */
    class FetchCloudMessagingTokenException(message: String?) : Exception(message)

    /** Signing in with the custom token that the back end issued failed. */
    class SignInWithCustomTokenException(message: String?) : Exception(message)

    /** The back end refused to activate the app; [errorCode] is its HTTP status. */
    class ActivateAppException(val errorCode: Int, message: String?) : Exception(message)

    /** The back end refused the tenant sign-in; [errorCode] is its HTTP status. */
    class FilogicSignInFailure(val errorCode: Int, message: String?) : Exception(message)

    /** The tenant sign-in and activation calls of the cloud service. */
    interface FilogicSignInApi {
        /** Answers {"token": custom sign-in token, "activated": whether the app is activated}. */
        @POST("FilogicSignIn")
        suspend fun signIn(@Body body: JsonObject): Response<JsonObject>

        /** Activates the app for tenant and device (ExternalFleetApi's ActivateFilogicApp). */
        @POST("ActivateFilogicApp")
        suspend fun activateFilogicApp(@Body body: JsonObject): Response<JsonObject>
    }

    companion object {
        const val STATE_DEFAULT = 0

        /** The tenant the app signed in to. */
        const val PREF_TENANT_ID = "PREF_FILOGIC_TENANT_ID_INPUT"

        /** Attempts of the sign-in request when the connection fails. */
        private const val SIGN_IN_ATTEMPTS = 3

        /**
         * A new Retrofit client is built on each call, so every request reads
         * ApiHosts.cloudService() afresh, and Retrofit rejects a base URL that doesn't end in a
         * slash. With a Response return type, an HTTP error status comes back as a response, and
         * only a failed connection throws.
         */
        private fun signInApi(): FilogicSignInApi =
            Retrofit.Builder()
                .baseUrl(ApiHosts.cloudService())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FilogicSignInApi::class.java)

        /**
         * Signs in to [tenantId] as this device ([signIn]) and tells whether the back end has the app
         * activated for it.
         */
        @JvmStatic
        suspend fun checkActivation(activity: FilogicLoginActivity, context: Context, tenantId: String, deviceId: String, name: String): Boolean {
            // The answer counts as activated only when it has an activated member that is not JSON
            // null and reads as true. For example, {"token": …, "activated": null} gives false,
            // and so does a missing member.
            val result = signIn(activity, context, tenantId, deviceId, name)
            val activated = result.get("activated")
            return activated != null && !activated.isJsonNull && activated.asBoolean
        }

        /**
         * Asks the back end for the custom token of tenant and device ([requestLogin]) and signs in
         * with it. Returns the back end's answer.
         */
        @JvmStatic
        suspend fun signIn(activity: FilogicLoginActivity, context: Context, tenantId: String, deviceId: String, name: String): JsonObject {
            val body = JsonObject()
            body.addProperty("tenantId", tenantId)
            body.addProperty("deviceIdentifier", deviceId)
            body.addProperty("name", name)
            // A count of 0 gives the request its full three attempts.
            val result = requestLogin(activity, context, 0, body)
            val token = result.get("token")
            // An empty body from requestLogin also lands here, so a success without a token fails
            // before Firebase is called.
            if (token == null || token.isJsonNull) {
                throw SignInWithCustomTokenException("no token")
            }
            // The listener runs where the task completes, so the caller's thread is never waited on.
            suspendCancellableCoroutine<Unit> { continuation ->
                FirebaseAuth.getInstance().signInWithCustomToken(token.asString)
                    .addOnCompleteListener(Executor { it.run() }) { task ->
                        if (task.isSuccessful) continuation.resume(Unit)
                        else continuation.resumeWithException(SignInWithCustomTokenException(task.exception?.message))
                    }
            }
            // The tenant is stored only after Firebase accepted the token, so any earlier throw
            // leaves the stored tenant as it was.
            PreferencesUtil.putString(context, PREF_TENANT_ID, tenantId)
            activity.logger.info("signed in to tenant $tenantId")
            // The whole answer is returned so that checkActivation can read its activated member.
            return result
        }

        /**
         * Sends the sign-in request, again after a failed connection until [SIGN_IN_ATTEMPTS] are
         * made; a refusal throws [FilogicSignInFailure].
         */
        @JvmStatic
        suspend fun requestLogin(activity: FilogicLoginActivity, context: Context, count: Int, body: JsonObject): JsonObject {
            // The recursion carries the attempt number. With count 0, IOExceptions at counts 0 and
            // 1 retry at once with no delay. A third at count 2 is rethrown, since 2 + 1 >= 3.
            // Other exceptions propagate at once.
            val response = try {
                signInApi().signIn(body)
            } catch (e: IOException) {
                if (count + 1 >= SIGN_IN_ATTEMPTS) throw e
                activity.logger.warn("sign-in request failed (${e.message}), trying again")
                return requestLogin(activity, context, count + 1, body)
            }
            // An HTTP error is not retried, and its status and error body text go into
            // FilogicSignInFailure.
            if (!response.isSuccessful) {
                throw FilogicSignInFailure(response.code(), response.errorBody()?.string())
            }
            // A successful response without a body yields an empty object, which signIn then
            // rejects for its missing token.
            return response.body() ?: JsonObject()
        }

        /**
         * Activates the app for [tenantId] on the cloud service; a refusal throws
         * [ActivateAppException].
         */
        @JvmStatic
        suspend fun activateApp(activity: FilogicLoginActivity, context: Context, tenantId: Int, deviceId: String) {
            // Here tenantId goes into the body as a JSON number, and a failed connection is not
            // retried: its IOException goes straight to the caller.
            val body = JsonObject()
            body.addProperty("tenantId", tenantId)
            body.addProperty("deviceIdentifier", deviceId)
            val response = signInApi().activateFilogicApp(body)
            if (!response.isSuccessful) {
                throw ActivateAppException(response.code(), response.errorBody()?.string())
            }
            // On success the response body is not read.
            activity.logger.info("activated app for tenant $tenantId")
        }
    }
}
