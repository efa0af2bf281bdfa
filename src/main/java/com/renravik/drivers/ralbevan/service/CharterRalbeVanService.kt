/*
 * Parses and runs records of the charter queue: reporting usage time, posting raw realization text
 * and finishing a charter trip. parseRequest converts each record's type and data into a
 * CharterQueuedApiRequest, putting the record id into any {{messageId}} placeholder.
 * executeRequest casts that value and passes it to executeCharterRequest, which calls the matching
 * CharterRepository API and maps each response through ApiResponseMapper. A successful finish that
 * is not a cancel also tears the session down on the device. It clears owner data and preferences,
 * stops background services and cancels notifications. It then posts a notification offering
 * uninstall or login, and signs out of Firebase.
 */
package com.renravik.drivers.ralbevan.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.activity.FilogicLoginActivity
import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.CharterQueuedApiRequest
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.net.model.FinishCharterTripPayload
import com.renravik.drivers.net.model.PostCharterUsagePayload
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.google.firebase.auth.FirebaseAuth
import app.dordalin.ApiResponseMapper
import nl.filogic.drivers.R
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import com.renravik.drivers.util.OptionsReader
import org.joda.time.DateTime

/**
 * RalbeVan Service for Charter requests.
 *
 * Handles queued requests for:
 * - Posting charter usage data
 * - Posting charter realization data
 * - Finishing charter trips
 */
class CharterRalbeVanService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    override val TAG = "CharterRalbeVanService"
    override val queueType = "charter"

    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        // Timestamps are stored as epoch milliseconds and wrapped in a Joda DateTime.
        // executeCharterRequest reads them back with .millis, so the number sent equals the number
        // stored.
        return when (request.type) {

            "PostCharterUsage" -> CharterQueuedApiRequest.PostCharterUsage(
                DateTime(request.data.get("timestamp").asLong)
            )

            "PostCharterData" -> {
                // Every {{messageId}} in the stored text becomes the queued record id. For
                // example, "ref={{messageId}}" with id 42 becomes "ref=42".
                CharterQueuedApiRequest.PostCharterData(
                    OptionsReader.getString(request.data, "data", "")
                        .replace(messageIdPattern, request.id.toString())
                )
            }

            "FinishCharterTrip" -> CharterQueuedApiRequest.FinishCharterTrip(
                DateTime(request.data.get("finished_at").asLong),
                OptionsReader.getBoolean(request.data, "cancel_trip", false)
            )

            else -> throw ParseQueuedRequestException(
                "request of type ${request.type} is unknown"
            )
        }
    }

    override suspend fun executeRequest(
        queuedRequest: QueuedApiRequest,
        request: ParsedQueuedApiRequest
    ): Any? {
        val charterRequest = request as CharterQueuedApiRequest
        return executeCharterRequest(queuedRequest, charterRequest)
    }

    suspend fun executeCharterRequest(
        queuedRequest: QueuedApiRequest,
        request: CharterQueuedApiRequest
    ): Any? {
        // One repository instance serves all three branches, and each branch yields its mapped
        // response as the value of the when.
        val remoteDataSource = CharterRepository.getInstance()

        return when (request) {

            is CharterQueuedApiRequest.PostCharterUsage -> {
                val response = remoteDataSource.charterApi.postCharterUsage(
                    PostCharterUsagePayload(request.timestamp.millis)
                )
                ApiResponseMapper.toQueuedResponse(Unit::class, response, queuedRequest)
            }

            is CharterQueuedApiRequest.PostCharterData -> {
                // The configured host preference, falling back to the default_ip string resource,
                // decides the environment argument.
                val pref = PreferencesUtil.getStringWithDefault(
                    applicationContext,
                    "pref_ip",
                    applicationContext.getString(R.string.default_ip)
                )
                // Only an exact match on this host chooses "test"; any other value goes to "prod".
                val environmentId = if (pref == "test-host.example") "test" else "prod"
                // The realization text is sent unchanged as a text/plain body, not as a JSON
                // payload.
                val plain = "text/plain".toMediaTypeOrNull()
                val response = remoteDataSource.charterApi.postRealizationData(
                    environmentId,
                    request.data.toRequestBody(plain)
                )
                ApiResponseMapper.toQueuedResponse(Unit::class, response, queuedRequest)
            }

            is CharterQueuedApiRequest.FinishCharterTrip -> {
                val response = remoteDataSource.charterApi.finishCharterTrip(
                    FinishCharterTripPayload(
                        request.finishedAt.millis,
                    )
                )

                // Device cleanup runs only after the server accepted the finish. A failed call
                // leaves local state in place, and its response is still mapped and returned
                // below.
                if (response.isSuccessful) {
                    // Read before the clearing steps below; the id is used both to clear owner
                    // data and in the notification title.
                    val driverId = AppPreferences.getMobileId(this)

                    // For a cancelled trip the whole teardown is skipped.
                    if (!request.isCancel) {
                        remoteDataSource.clearOwnerData(this, driverId!!)

                        // clear prefs
                        remoteDataSource.clearPreferences(this)

                        // stop location service
                        stopService(Intent(applicationContext, LocationService::class.java))

                        // stop dorretro service
                        DorretroService.Companion.stop(applicationContext)

                        // stop internet service
                        stopService(Intent(applicationContext, InternetService::class.java))

                        // Open screens are asked to close and every notification the app shows is
                        // removed. The new notification is posted after this, so cancelAll does
                        // not remove it.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("nl.filogic.drivers.ACTION_CLOSE_APP"))
                        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

                        // The delete action opens the system uninstall screen for this app's own
                        // package.
                        val uninstallIntent = Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
                        // FLAG_IMMUTABLE is available from API 23, so older versions pass no
                        // flags.
                        val uninstallPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.getActivity(this, 0, uninstallIntent, PendingIntent.FLAG_IMMUTABLE)
                        } else {
                            PendingIntent.getActivity(this, 0, uninstallIntent, 0)
                        }
                        // The cast requires the application object to be AppSettings; it serves as
                        // the context for the login intent.
                        val backgroundService = applicationContext as AppSettings
                        val resultIntent = Intent(backgroundService, FilogicLoginActivity::class.java)
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        val resultPendingIntent: PendingIntent
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same
                            // request code but replaces its extras with those of this intent.
                            resultPendingIntent = PendingIntent.getActivity(backgroundService, 10000, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        } else {
                            resultPendingIntent = PendingIntent.getActivity(backgroundService, 10000, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                        }
                        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val mBuilder = NotificationCompat.Builder(this, "data2track_manifests")
                        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        mBuilder.setSmallIcon(R.drawable.ic_stat_msg)
                        // The title string is formatted with the driver id read above.
                        var text = getString(R.string.notification_charter_finished_trip_title, driverId)
                        mBuilder.setContentTitle(text)
                        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                        text = getString(R.string.notification_charter_finished_trip_message)
                        mBuilder.setContentText(text)
                        mBuilder.setColor(ContextCompat.getColor(this, R.color.primary))
                        val deleteActionText = getString(R.string.delete)
                        mBuilder.addAction(
                            NotificationCompat.Action(
                                R.drawable.ic_delete,
                                deleteActionText,
                                uninstallPendingIntent
                            )
                        )
                        mBuilder.setContentIntent(resultPendingIntent)
                        mBuilder.setDefaults(-0x1)


                        // Posting under a fixed id replaces any earlier notification with the same
                        // id instead of adding another.
                        notificationManager.notify(10000, mBuilder.build())

                        // logout
                        FirebaseAuth.getInstance().signOut()
                    }
                }

                // The finish response is mapped the same way whether or not the cleanup ran.
                ApiResponseMapper.toQueuedResponse(Unit::class, response, queuedRequest)
            }

            else -> throw ParseQueuedRequestException("request of type ${queuedRequest.type} is unknown")
        }
    }

    companion object {
        @JvmField
        val messageIdPattern = """\{\{messageId\}\}""".toRegex()
    }
}
