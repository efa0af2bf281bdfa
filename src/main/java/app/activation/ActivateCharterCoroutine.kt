/*
 * Runs a charter activation for a hash from inside ActivationCharterFragment and reacts to how it
 * ended. The activate button is disabled first and the activation result is awaited. Any result
 * that is not a ProgressResult first wipes sign-in, driver and crash-reporter data, and then a
 * failure dialog matching the result is shown. ProgressResult.instance instead records shift,
 * layout and usage state and resumes the active shift. Anything thrown along the way ends in the
 * unknown-failure dialog.
 */
package app.activation

import app.ralbevan.CharterRalbeVanRepository
import com.renravik.drivers.activation.fragment.ActivationCharterFragment
import com.renravik.drivers.model.Code
import com.renravik.drivers.util.DriverConstants as AlarmManagerConstants
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.google.firebase.auth.FirebaseAuth
import nl.filogic.drivers.R
import com.renravik.drivers.util.OptionsReader
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import org.joda.time.DateTimeZone as ClockMode
import org.joda.time.DateTime as Timestamp

/**
 * Activates the charter with the given hash and shows a failure dialog
 * when the activation does not succeed.
 */
internal suspend fun ActivationCharterFragment.activateCharterCoroutine(hash: String) {
    // Disabled before the suspend call below, so the button cannot start a second activation while
    // this one is pending.
    binding.activateButton.isEnabled = false
    try {
        // The returned value drives both the cleanup check and the single branch chosen in the
        // if/else chain below.
        val result = ActivationCharterFragment.activateCharter(this, requireContext(), hash)
        // The cleanup runs before the failure dispatch, so every failure dialog below is shown
        // with the activation code, driver number and name, and mobile id already cleared. It also
        // resets client id to 1 and activation method to 2 and blanks the crash-reporter user id
        // and keys.
        if (result !is ProgressResult) {
            // Activation did not succeed: sign out and clear the stored activation data.
            FirebaseAuth.getInstance().signOut()
            AppPreferences.setActivationCode(requireContext(), null)
            PreferencesUtil.putString(requireContext(), "PREF_DRIVER_NR", null)
            PreferencesUtil.putString(requireContext(), "PREF_DRIVER_NAME", null)
            AppPreferences.setMobileId(context, null)
            AppPreferences.setClientId(context, 1)
            AppPreferences.setActivationMethod(context, 2)
            val errorReporter = ErrorReporter.getInstance()
            errorReporter.setUserId("")
            errorReporter.setCustomKey("hash", "")
            errorReporter.setCustomKey("fcId", "")
        }
        // On success, the JWT flag is set and the shift start is stamped in the default time zone,
        // and the charter layout is switched on. The stored deep-link charter hash is cleared and
        // an activity-start code is sent.
        if (result == ProgressResult.instance) {
            PreferencesUtil.putBoolean(requireContext(), "pref_using_jwt", true)
            AppPreferences.setShiftStartTime(context, Timestamp().withZone(ClockMode.getDefault()))
            AppPreferences.setCharterLayout(context, true)
            PreferencesUtil.putString(requireContext(), "pref_deep_link_charter_hash", null)
            AppSettings.sendCode(context, Code.activityStart(context),
                Timestamp())
            // A pending intent for the post-charter-usage action is built with request code 7000
            // and scheduled with the halfDayMillis delay, and usage is also posted right away
            // below.
            val postUsageIntent = OptionsReader.createPendingIntent(7000, context,
                "nl.filogic.drivers.ACTION_POST_CHARTER_USAGE")
            OptionsReader.scheduleAlarm(context, postUsageIntent, AlarmManagerConstants.halfDayMillis)
            CharterRalbeVanRepository.getInstance(requireContext()).postUsage(requireContext(), Timestamp().withZone(ClockMode.getDefault()))
            resumeActiveShift()
        } else if (result is FailureResult) {
            logger.error("failed fetching cloud messaging token", result.exception, true)
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_no_cloud_messaging_token_message)
        } else if (result is ErrorResult) {
            logger.error("failed signing in with custom token", result.exception, true)
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_invalid_jwt_message)
        } else if (result is FileNameHolder) {
            logger.warn("failed starting trip " + hash + ", because trip " + result.fileName + " could not be downloaded")
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_download_trip_message)
        } else if (result == NoValueResult.idleState) {
            logger.warn("failed starting trip " + hash + ", because trip could not be parsed")
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_parse_trip_message)
        } else if (result == NoValueResult.busyState) {
            logger.warn("failed starting trip " + hash + ", because it has already been finished")
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_already_finished_message)
        } else if (result == NoValueResult.errorState) {
            logger.warn("failed starting trip " + hash + ", because trip could not be found")
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_trip_not_found_message)
        } else if (result == NoValueResult.doneState) {
            logger.warn("failed starting trip " + hash + ", because trip has already been started by another device")
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_started_by_other_device_message)
        } else if (result == NoValueResult.readyState) {
            logger.warn("failed starting trip " + hash + ", because an unknown exception occurred")
            ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_unknown_message)
        }
    } catch (e: Throwable) {
        // Catching Throwable means a throw from the activation, the preference writes or the usage
        // posting all end here with the unknown-failure message.
        logger.error("failed starting trip " + hash + ", because an unknown exception occurred", e, true)
        ActivationCharterFragment.showActivationFailure(this, R.string.dialog_charter_activation_failure_unknown_message)
    }
}
