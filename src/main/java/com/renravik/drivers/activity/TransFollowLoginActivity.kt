/*
 * Collects an e-mail address and a password. Once both are non-empty and the target package is
 * installed, it sends them in an explicit LOGIN intent and waits for the result. The result code
 * and data that come back become this activity's own result, and then it finishes. Nothing is
 * stored here.
 */
package com.renravik.drivers.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import nl.filogic.drivers.R

/**
 * Signs the driver in to the TransFollow app (the e-CMR app, package com.transfollow.tf): e-mail
 * and password go to its LOGIN action (request 2899), and its result is handed back to the screen
 * that opened this one (the settings, a stop's detail, the TransFollow question).
 */
class TransFollowLoginActivity : AppCompatActivity() {

    /** The views of layout activity_transfollow_login. */
    class Binding(view: View) {
        @JvmField val emailInput: EditText = view.findViewById(R.id.email_input)
        @JvmField val passwordInput: EditText = view.findViewById(R.id.password_input)
        @JvmField val loginButton: Button = view.findViewById(R.id.login_button)
    }

    /**
     * Set in onCreate before the click listener is attached, so login always finds it.
     */
    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_transfollow_login, null, false)
        binding = Binding(view)
        setContentView(view)
        binding.loginButton.setOnClickListener { login() }
    }

    private fun login() {
        val username = binding.emailInput.text.toString()
        val password = binding.passwordInput.text.toString()
        // The checks run in order and only the first failure shows its toast; an empty e-mail
        // takes precedence over an empty password.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.toast_centric_email_required, Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.toast_centric_password_required, Toast.LENGTH_LONG).show()
        } else if (packageManager.getLaunchIntentForPackage("com.transfollow.tf") == null) {
            Toast.makeText(this, R.string.toast_transfollow_not_installed, Toast.LENGTH_LONG).show()
        } else {
            // setPackage makes the intent explicit, so it resolves only within that package.
            val intent = Intent("com.transfollow.tf.intent.action.LOGIN").setPackage("com.transfollow.tf")
            intent.putExtra("com.transfollow.tf.intent.extras.USERNAME", username)
            intent.putExtra("com.transfollow.tf.intent.extras.PASSWORD", password)
            startActivityForResult(intent, 2899)
        }
    }

    @Deprecated("Activity result API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are left to super. For 2899, even a cancel with null data is
        // forwarded, and the screen closes.
        if (requestCode == 2899) {
            setResult(resultCode, data)
            finish()
        }
    }
}
