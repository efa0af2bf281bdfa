/*
 * Turns a successful Firebase sign-in into an activated app. AuthResultHandler is a function
 * object: invoke receives the AuthResult, checks that it has a user, validates the server message
 * given to the constructor and parses it into a Client. With a client it stores settings and
 * notifies D2TApplication. It then opens MainActivity or FilogicLoginActivity, or resumes the
 * shift. Each failure dismisses progressDialog and shows a dialog whose close behaviour follows
 * finishOnClose.
 */
package app.activation

import android.content.Intent
import com.renravik.drivers.activity.FilogicLoginActivity
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.model.Client
import com.renravik.drivers.model.Code
import com.renravik.drivers.util.AppLog as AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.D2TApplication
import com.renravik.drivers.util.PreferencesUtil
import com.google.firebase.auth.AuthResult
import java.util.Locale
import nl.filogic.drivers.R
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import android.text.TextUtils
import org.joda.time.DateTime as Timestamp

/**
 * Handles the result of signing in with the activation token: on success the
 * server message is turned into a [Client] and the app is activated with it.
 */
internal class AuthResultHandler(
    private val activity: ActivationBaseFragment,
    private val message: String?,
    private val finishOnClose: Boolean,
    private val isMigration: Boolean,
) : Function1<AuthResult, Unit> {
    /**
     * All dismissals use progressDialog!!, so in the null-user branch the caller must already have
     * set progressDialog; in the user branch it must be set once showProgress has run.
     */
    override fun invoke(authResult: AuthResult) {
        val user = authResult.user
        if (user != null) {
            AppLogger.debug("ActivationActivity",
                "successfully singed in in as " + user.uid
            )
            val progressTitle = activity.getString(R.string.dialog_activation_progress_parsing_app_message)
            val progressMessage = activity.getString(R.string.dialog_activation_progress_parsing_app_message)
            // Progress is raised to 90 before the message is parsed; every outcome of this branch
            // dismisses it.
            activity.showProgress(
                90,
                progressTitle,
                progressMessage
            )
            AppLogger.debug("ActivationActivity",
                "converting message " + this@AuthResultHandler.message + " to client"
            )
            // Covers null, empty and whitespace-only messages, and the smart cast lets the later
            // branches use message as non-null.
            if (this@AuthResultHandler.message.isNullOrBlank()) {
                AppLogger.warn(
                    "ActivationActivity",
                    "can't active app because server message is null"
                )
                activity.progressDialog!!.dismiss()
                activity.showDialogWithFlag(
                    R.string.activation_error_invalid_app_message_title,
                    R.string.activation_error_invalid_app_message_empty_message,
                    this@AuthResultHandler.finishOnClose
                )
            } else if (this@AuthResultHandler.message.contains("error", false)) {
                AppLogger.warn(
                    "ActivationActivity",
                    String.format("cant active app because message contains %s", "error")
                )
                activity.progressDialog!!.dismiss()
                activity.showDialogWithFlag(
                    R.string.activation_error_invalid_app_message_title,
                    R.string.activation_error_invalid_app_message_message,
                    this@AuthResultHandler.finishOnClose
                )
            } else {
                // A message that Client.create cannot turn into a client gets the same
                // empty-message dialog as a blank one.
                val client = Client.create(this@AuthResultHandler.message)
                if (client == null) {
                    activity.progressDialog!!.dismiss()
                    activity.showDialogWithFlag(
                        R.string.activation_error_invalid_app_message_title,
                        R.string.activation_error_invalid_app_message_empty_message,
                        this@AuthResultHandler.finishOnClose
                    )
                } else {
                    // The comparison is done after widening to Long. For example, a stored 30000
                    // and a client value of 10000 logs "changing location interval from 30000ms to
                    // 10000ms" and overwrites it; equal values skip both.
                    if (AppSettings.locationInterval != client.locationInterval
                            .toLong()
                    ) {
                        AppLogger.info(
                            "ActivationActivity",
                            String.format(
                                Locale.getDefault(),
                                "changing location interval from %dms to %dms",
                                AppSettings.locationInterval,
                                client.locationInterval
                            )
                        )
                        AppSettings.locationInterval = client.locationInterval.toLong()
                    }
                    AppPreferences.setActivationMethod(
                        activity.context,
                        1
                    )
                    // pref_rotate is forced on only for a fresh activation on an isAgr flavor,
                    // never during a migration.
                    if (!this@AuthResultHandler.isMigration && AppSettings.flavor.isAgr()) {
                        PreferencesUtil.putBoolean(
                            activity.requireContext(),
                            "pref_rotate",
                            true
                        )
                    }
                    // The client and JWT flag are stored before onActivated is called on the
                    // application.
                    AppPreferences.setClient(activity.context, client)
                    PreferencesUtil.putBoolean(activity.requireContext(), "pref_using_jwt", true)
                    // The crash-reporter user id becomes the mobile id number as text.
                    val userId: String = AppPreferences.getMobileIdNumber(activity.context).toString()
                    ErrorReporter.getInstance().setUserId(userId)
                    val d2TApplication = activity.requireActivity().application as D2TApplication
                    d2TApplication.onActivated()
                    AppLogger.info(
                        "ActivationActivity",
                        if (this@AuthResultHandler.isMigration) "successfully migrated to JWT" else "successfully activated app"
                    )
                    val shiftStartTime: Timestamp? = AppPreferences.getShiftStartTime(activity.context)
                    val driverNumber: String? =
                        PreferencesUtil.getString(activity.requireContext(), "PREF_DRIVER_NR")
                    // With neither a shift start nor a driver number the app goes to login; every
                    // other case resumes a session.
                    if (shiftStartTime == null && TextUtils.isEmpty(driverNumber)) {
                        AppLogger.info("ActivationActivity",
                            "no active shift, showing LoginActivity"
                        )
                        val intent: Intent
                        // The stored activation method picks the target: value 2 opens
                        // MainActivity, records PREF_LOGIN_DATE_TIME and sends an activity-start
                        // code; any other value opens FilogicLoginActivity.
                        if (AppPreferences.getActivationMethod(activity.context) == 2) {
                            intent = Intent(activity.context, MainActivity::class.java)
                            PreferencesUtil.putDateTime(activity.requireContext(),
                                "PREF_LOGIN_DATE_TIME", Timestamp()
                            )
                            AppSettings.sendCode(activity.context, Code.activityStart(activity.context), Timestamp()
                            )
                        } else {
                            intent = Intent(activity.context, FilogicLoginActivity::class.java)
                        }
                        // The dialog is dismissed before the new screen starts and the hosting
                        // activity finishes.
                        activity.progressDialog!!.dismiss()
                        activity.startActivity(intent)
                        activity.requireActivity().finish()
                    } else {
                        AppLogger.info("ActivationActivity",
                            "shift still active, resuming session"
                        )
                        // A session can resume with only a driver number, for example "42" and no
                        // shift start. The shift start is then backfilled from
                        // PREF_LOGIN_DATE_TIME, or from the current time when that is unset,
                        // before resumeActiveShift runs.
                        if (shiftStartTime == null) {
                            val loginDatetime: Timestamp? = PreferencesUtil.getDateTime(
                                activity.requireContext(),
                                "PREF_LOGIN_DATE_TIME"
                            )
                            val startTime: Timestamp =
                                if (loginDatetime == null) Timestamp() else loginDatetime
                            AppLogger.warn("ActivationActivity",
                                "PREF_LOGIN_DATE_TIME has not been set, setting value to " + startTime
                            )
                            AppPreferences.setShiftStartTime(activity.context, startTime)
                        }
                        activity.resumeActiveShift()
                    }
                }
            }
        } else {
            // A sign-in result without a user is treated as an invalid JWT.
            AppLogger.warn("ActivationActivity",
                "signed in using jwt, but authResult.getUser() is null"
            )
            activity.progressDialog!!.dismiss()
            activity.showDialogWithFlag(
                R.string.activation_error_jwt_invalid_title,
                R.string.activation_error_jwt_invalid_message,
                this@AuthResultHandler.finishOnClose
            )
        }
    }
}
