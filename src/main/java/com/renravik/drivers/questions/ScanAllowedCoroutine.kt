/*
 * Asks the record API whether the scan app is allowed, then saves the answer in pendingScanRetry
 * and in preferences.
 */
package com.renravik.drivers.questions

import com.renravik.drivers.util.Failure
import com.renravik.drivers.util.Outcome
import com.renravik.drivers.util.PreferencesUtil
import retrofit2.Response
import app.webservice.RealizationSyncService

internal suspend fun QuestionPhotoFragment.checkScanAllowed() {
    // Any exception from the request is carried as a Failure instead of being thrown
    val outcome = try {
        Outcome(RealizationSyncService.apiBundle.recordApi.checkScanAppAllowed())
    } catch (e: Exception) {
        Outcome(Failure(e))
    }
    val result = outcome.value
    // A Failure leaves both the flag and the saved preference unchanged.
    if (result !is Failure) {
        // Only status 200 counts as allowed, so a 403 stores false.
        pendingScanRetry = (result as Response<*>).code() == 200
        PreferencesUtil.putBoolean(
            requireContext(),
            "PREF_SCAN_APP_ALLOWED",
            pendingScanRetry
        )
    }
}
