/*
 * Loads a bitmap off the main thread and sets it as the icon of the host's drawer profile.
 * doInBackground decodes the file named by the first parameter, or the per-client logo file when
 * no parameter is given. onPostExecute then runs on the main thread and applies the bitmap only if
 * the host still exists, is not finishing, and has a profile item.
 */
package com.renravik.drivers.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Environment
import app.data.ResultForwarder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.renravik.drivers.util.AppPreferences
import java.io.File
import java.lang.ref.WeakReference

/**
 * Puts the client's logo on the drawer's profile: the file given (the path of a DOWNLOAD_BLOB
 * result delivered through the forwarder), or else the logo kept from an earlier download in the
 * app's download folder ("logo_<client id>.png"). Without a logo the profile keeps no icon.
 */
class ProfileIconTask(host: DashboardHost, private val forwarder: ResultForwarder?) :
    AsyncTask<String, Void, Bitmap?>() {
    /**
     * Held weakly so that a pending task does not keep a closed host alive; both steps stop
     * quietly once it has been collected.
     */
    private val hostRef = WeakReference(host)

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: String?): Bitmap? {
        val host = hostRef.get() ?: return null
        val path = params.firstOrNull() ?: File(
            host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "logo_" + AppPreferences.getClientId(host) + ".png"
        ).absolutePath
        // A missing file yields null, which onPostExecute ignores, so the profile's current icon
        // is left untouched.
        if (!File(path).exists()) return null
        return BitmapFactory.decodeFile(path)
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(bitmap: Bitmap?) {
        val host = hostRef.get() ?: return
        if (host.isFinishing || bitmap == null) return
        val profile = host.profileItem ?: return
        profile.icon = ImageHolder(bitmap)
        host.accountHeader?.updateProfile(profile)
    }
}
