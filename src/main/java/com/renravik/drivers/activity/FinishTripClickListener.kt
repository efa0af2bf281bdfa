package com.renravik.drivers.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.ralbevan.CharterRalbeVanRepository
import app.ralbevan.TimestampJsonBuilder
import app.chat.AppDataManager

/**
 * Click listener of the dialog that finishes the current charter trip and returns to the login
 * screen.
 */
internal class FinishTripClickListener(
    private val activity: DashboardHost,
    private val context: Context,
    private val tripId: String
) : DialogInterface.OnClickListener
{

    // Enqueues the finish request before clearing cached data, then resets the trip state and
    // opens the login screen; the dialog button pressed is not checked.
    override fun onClick(dialog: DialogInterface, which: Int)
    {
        val timestamp = zk.b_2().P(zk.h_2.b)
        AppDataManager.verify();
        val queue = CharterRalbeVanRepository.getDownloadManager(context)
        queue.enqueue(
            context,
            queue
                .createRequest("FinishCharterTrip", qj.b0_2.E(TimestampJsonBuilder(timestamp)))
        )
        // Disable all cached trip data
        AppDataManager.clearOwnerData(context, tripId)
        // Preferences are cleared after the request is queued, so the request is built while the
        // stored data still exists.
        AppDataManager.clearPreferences(context)
        // Return user to the login screen
        val state = activity.tripState
        state.reset()
        val intent = Intent(context, FilogicLoginActivity::class.java)
        activity.startActivity(intent)
        // Finishing the dashboard keeps the back button from returning to the finished trip.
        activity.finish()
    }
}
