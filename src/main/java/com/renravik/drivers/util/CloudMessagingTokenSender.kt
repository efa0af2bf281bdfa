/*
 * Fetches the Firebase Cloud Messaging token by suspending until the continuation handed to
 * CloudMessagingTokenListener is resumed, then queues a SendCloudMessagingToken request carrying
 * that token through FleetControlRalbeVanRepository. If the fetch throws, including when the
 * continuation is resumed with an exception, the error is logged and nothing is queued.
 */
package com.renravik.drivers.util

import android.content.Context

import app.ralbevan.FleetControlRalbeVanRepository

import com.google.firebase.messaging.FirebaseMessaging

import kotlin.coroutines.suspendCoroutine

import com.google.gson.JsonObject

object CloudMessagingTokenSender {
  suspend fun fetchAndSendToken(context: Context, logger: TaggedLogger) {
    val token: String? = try {
      suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token.addOnCompleteListener(CloudMessagingTokenListener(logger, continuation))
      }
    } catch (e: Exception) {
      logger.error("failed fetching cloud messaging token", e, true)
      null
    }
    if (token != null) {
      val queue = FleetControlRalbeVanRepository.getInstance(context)
      queue.enqueue(context, queue.createRequest("SendCloudMessagingToken", JsonObject().apply { addProperty("cloud_messaging_token", token) }))
    }
  }
}
