package com.renravik.drivers.questions

import android.content.Context
import com.renravik.drivers.util.ApiResult
import com.renravik.drivers.util.Failure
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.CompletableDeferred
import retrofit2.Response

/**
 * Asks the server whether the scan app may be used, stores the answer in the preferences and
 * completes [allowed] with it. A failed request leaves [allowed] uncompleted.
 */
internal suspend fun fetchScanAppAllowed(context: Context, allowed: CompletableDeferred<Boolean>) {
    // Any exception, network or otherwise, becomes a Failure instead of propagating.
    val result = try {
        ApiResult(RealizationSyncService.instance.recordApi.checkScanAppAccess())
    } catch (e: Exception) {
        ApiResult(Failure(e))
    }
    val response = result.value
    if (response !is Failure) {
        // Only status 200 counts as allowed; every other status stores and returns false.
        val isAllowed = (response as Response<*>).code() == 200
        // The stored value is the latest answer from the server.
        PreferencesUtil.putBoolean(context, "PREF_SCAN_APP_ALLOWED", isAllowed)
        allowed.complete(isAllowed)
    }
}
