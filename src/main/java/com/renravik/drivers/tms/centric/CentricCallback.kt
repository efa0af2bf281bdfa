/*
 * Handles the result of the contractor request that the check service sends. A success marks the
 * auth client authenticated, and a 401 clears that flag and opens the login screen from the
 * service. Any other HTTP status, or a transport failure, is only logged. Nothing here schedules
 * the next check, because the service starts the next timer itself when it sends the request.
 */
package com.renravik.drivers.tms.centric

import android.content.Intent
import app.centric.CentricAuthService
import com.google.gson.JsonArray
import com.renravik.drivers.util.AppLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to [CentricCheckService]'s contractor check: an answer means the stored Centric token
 * still works, so the Centric queue may send; a refused token (401) stops the queue and opens
 * [CentricLoginActivity] for the driver to sign in again. Other errors are logged and the next
 * check tries again.
 */
class CentricCallback(val service: CentricCheckService) : Callback<JsonArray> {

    override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
        // A new auth client is built for every response, from the service as context, before the
        // status is known.
        val auth = CentricAuthService.factory.createClient(service)
        if (response.isSuccessful) {
            AppLog.info("TmsPeriodicCheckService", "centric check ok, ${response.body()?.size() ?: 0} contractor entries")
            auth.setAuthenticated(true)
        } else if (response.code() == 401) {
            AppLog.errorMessage("centric", "authentication failed, prompting login screen to driver...")
            auth.setAuthenticated(false)
            // A service starts an activity in a new task.
            service.startActivity(Intent(service, CentricLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            AppLog.warn("TmsPeriodicCheckService", "centric check failed with HTTP ${response.code()}")
        }
    }

    override fun onFailure(call: Call<JsonArray>, t: Throwable) {
        AppLog.warn("TmsPeriodicCheckService", "centric check failed: ${t.message}")
    }
}
