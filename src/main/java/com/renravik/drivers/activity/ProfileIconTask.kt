package com.renravik.drivers.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import app.data.ResultForwarder
import com.mikepenz.materialdrawer.holder.ImageHolder
import com.renravik.drivers.net.AzureBlobService
import com.renravik.drivers.util.AppPreferences
import java.io.File
import java.lang.ref.WeakReference

/**
 * Puts the client's logo on the drawer's profile. Given the path of a downloaded logo (the
 * DOWNLOAD_BLOB result), it shows that file; without one it asks AzureBlobService to download the
 * logo of the client (blob "<client id>.png"), whose result comes back through the forwarder.
 */
class ProfileIconTask(host: DashboardHost, private val forwarder: ResultForwarder?) :
    AsyncTask<String, Void, Bitmap?>() {
    private val hostRef = WeakReference(host)
    private var downloaded = false

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: String?): Bitmap? {
        val path = params.firstOrNull() ?: return null
        downloaded = true
        if (!File(path).exists()) return null
        return BitmapFactory.decodeFile(path)
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(bitmap: Bitmap?) {
        val host = hostRef.get() ?: return
        if (host.isFinishing) return
        if (bitmap == null) {
            if (downloaded) return
            val clientId = AppPreferences.getClientId(host)
            AzureBlobService.startBlobDownload(host, forwarder, "$clientId.png", "logo_$clientId.png")
            return
        }
        val profile = host.profileItem ?: return
        profile.icon = ImageHolder(bitmap)
        host.accountHeader?.updateProfile(profile)
    }
}
