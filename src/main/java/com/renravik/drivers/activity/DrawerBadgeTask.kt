/*
 * The task counts off the main thread in doInBackground and sets the badge on the main thread in
 * onPostExecute. It reaches the host only through a weak reference. A host that is gone, a missing
 * permission or a failing query all yield 0, which shows as an empty badge.
 */
package com.renravik.drivers.activity

import android.content.pm.PackageManager
import android.os.AsyncTask
import android.provider.CallLog
import androidx.core.content.ContextCompat
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.util.updateItem
import com.renravik.drivers.util.AppSettings
import java.lang.ref.WeakReference

/**
 * Counts what the drawer's badges show and puts the count on the entry: kind 0 the missed calls on
 * the phone entry, kind 1 the unread chat messages on the messaging entry. An empty badge for 0.
 */
class DrawerBadgeTask(host: DashboardHost, private val kind: Int) : AsyncTask<Void, Void, Int>() {
    /**
     * The weak reference lets the activity be garbage-collected while the task is still running.
     */
    private val hostRef = WeakReference(host)

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Int {
        val host = hostRef.get() ?: return 0
        if (kind == 1) {
            return AppSettings.unreadCount
        }
        // Any kind other than 1 counts calls, and without the call-log permission the count is 0,
        // so the badge stays empty.
        if (ContextCompat.checkSelfPermission(host, "android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
            return 0
        }
        return try {
            // This counts missed calls still flagged as new. A null cursor gives 0, and use closes
            // the cursor.
            host.contentResolver.query(
                CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls._ID),
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1",
                arrayOf(CallLog.Calls.MISSED_TYPE.toString()), null
            )?.use { it.count } ?: 0
        } catch (e: RuntimeException) {
            // A SecurityException, for a permission withdrawn after the check above, is a
            // RuntimeException and ends here as 0.
            0
        }
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(count: Int) {
        val host = hostRef.get() ?: return
        if (host.isFinishing) return
        val item = (if (kind == 1) host.messagingItem else host.phoneItem) ?: return
        item.badge = StringHolder(if (count > 0) count.toString() else "")
        host.drawer?.updateItem(item)
    }
}
