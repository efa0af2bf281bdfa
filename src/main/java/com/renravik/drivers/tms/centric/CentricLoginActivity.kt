/*
 * A sign-in screen for the back end's OAuth password login. The button listener checks the two
 * fields and calls login, which saves the e-mail, sends the password request through the auth
 * client and handles the answer on the UI thread. A success stores both tokens, flags the client
 * authenticated, starts the queue and check services and finishes with RESULT_OK. An error shows
 * the server's error_description when it can be read and leaves the screen open for another try.
 */
package com.renravik.drivers.tms.centric

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.centric.CentricAuthService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renravik.drivers.tms.centric.api.RaldaToQueueService
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-in to the Centric account (opened when the Centric API refuses the stored token): the
 * driver's e-mail and password go to the OAuth token endpoint; on success the tokens are stored,
 * the Centric queue service starts and the screen closes with RESULT_OK.
 */
class CentricLoginActivity : AppCompatActivity() {

    /** The views of activity_centric_login. */
    class Binding(activity: AppCompatActivity) {
        /**
         * Each view is looked up once here, so Binding must be created after setContentView.
         */
        val emailInput: EditText = activity.findViewById(R.id.email_input)
        val passwordInput: EditText = activity.findViewById(R.id.password_input)
        val loginButton: Button = activity.findViewById(R.id.login_button)
    }

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_centric_login)
        binding = Binding(this)
        binding.loginButton.setOnClickListener {
            val email = binding.emailInput.text.toString()
            val password = binding.passwordInput.text.toString()
            // Email is checked before password, so only one toast shows per tap.
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(this, R.string.toast_centric_email_required, Toast.LENGTH_LONG).show()
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.toast_centric_password_required, Toast.LENGTH_LONG).show()
            } else {
                login(email, password)
            }
        }
    }

    fun login(email: String, password: String) {
        // Saved before the request, so the sign-in toast can read the typed e-mail back from
        // preferences.
        PreferencesUtil.putString(this, "email", email)
        CentricAuthService.factory.createClient(this).loginWithPassword(email, password)
            .enqueue(object : Callback<JsonObject> {
                // Retrofit calls back on the main thread on a device; runOnUiThread keeps it there elsewhere too.
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) = runOnUiThread {
                    if (response.isSuccessful) {
                        val activity = this@CentricLoginActivity
                        Toast.makeText(activity, getString(R.string.toast_centric_signed_in_as,
                            PreferencesUtil.getStringWithDefault(activity, "email", "user")), Toast.LENGTH_SHORT).show()
                        // A success with no body skips token storage and the authenticated flag,
                        // yet still starts the services and closes with RESULT_OK.
                        response.body()?.let { tokens ->
                            // Both tokens are stored before the queue service starts, so its first
                            // requests can authenticate.
                            PreferencesUtil.putString(activity, "refresh_token", tokens.get("refresh_token").asString)
                            PreferencesUtil.putString(activity, "bearer_token", tokens.get("access_token").asString)
                            CentricAuthService.factory.createClient(activity).setAuthenticated(true)
                        }
                        startService(android.content.Intent(activity, RaldaToQueueService::class.java))
                        // If the check service is already running, this call only reaches its
                        // onStartCommand, so its current timer chain keeps going.
                        startService(android.content.Intent(activity, CentricCheckService::class.java))
                        setResult(RESULT_OK, null)
                        finish()
                    } else {
                        try {
                            // A missing error body makes Gson return null, and a body that is not
                            // JSON makes it throw. Either way only the toast is skipped, and
                            // RESULT_CANCELED is still set.
                            val error = Gson().fromJson(response.errorBody()?.string(), JsonObject::class.java)
                            if (error != null && error.has("error_description")) {
                                Toast.makeText(this@CentricLoginActivity, error.get("error_description").asString, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                        }
                        // The activity is not finished here, so the driver can correct the fields
                        // and tap again.
                        setResult(RESULT_CANCELED, null)
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) = runOnUiThread {
                    // No result is set on a transport failure, so the screen keeps whatever result
                    // an earlier attempt set.
                    AppLog.errorMessage("centric", "login failed: ${t.message}")
                    Toast.makeText(this@CentricLoginActivity, getString(R.string.toast_login_error_occurred), Toast.LENGTH_SHORT).show()
                }
            })
    }
}
