/*
 * Reads the device identifier twice from LnvJson, once with the flag true and once with false.
 * When both are present and differ, it logs a warning and queues a "FiLogicConvertToAndroidId"
 * request that carries both values. The request goes through the shared D2TSimQueue instance.
 */
package com.renravik.drivers.activity

import app.ralbevan.RequestBodyBuilder
import app.ralbevan.D2TSimQueue
import app.ralbevan.buildJson
import app.bootstrap.LnvJson

/**
* Reports a changed device identifier to the back-end, together with the previous identifier.
*/
internal class ConvertDeviceIdCoroutine(  private val activity: FilogicLoginActivity )
{
    suspend fun run()
    {
        val androidId = LnvJson.getDeviceIdentifier( activity.applicationContext, true )
        // A null or empty first identifier ends the run without any request.
        if ( !androidId.isNullOrEmpty() ) {
            val deviceIdentifier = LnvJson.getDeviceIdentifier(activity.applicationContext, false)
            // Only post the mapping when the identifier has changed
            if (deviceIdentifier != null && androidId != deviceIdentifier) {
                activity.logger.warn("device identifier has changed")
                // Reuses the queue singleton, or creates one and stores it so that later callers
                // share the same queue.
                val queue = D2TSimQueue.instance ?: D2TSimQueue(activity.applicationContext).also { D2TSimQueue.instance = it }
                // The body is built from the first identifier, then the second, then a fixed 0.
                queue.enqueue(
                    activity.applicationContext,
                    queue.createRequest("FiLogicConvertToAndroidId",
                        buildJson(
                            RequestBodyBuilder(
                                androidId,
                                deviceIdentifier, 0
                            )
                        )
                    )
                )
            }
        }
    }
}
