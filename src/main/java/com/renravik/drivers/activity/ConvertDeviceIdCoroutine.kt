package com.renravik.drivers.activity

import app.ralbevan.RequestBodyBuilder
import ralbevan.SimRalbeVan
import bootstrap.DeviceIdProvider

/**
* Reports a changed device identifier to the back-end, together with the previous identifier.
*/
internal class ConvertDeviceIdCoroutine(  private val activity: FilogicLoginActivity )
{
    /**
     * Posts the old-to-new identifier mapping only when the identifier from the call with true is
     * non-empty and differs from the one from the call with false.
     */
    suspend fun run()
    {
        val androidId = DeviceIdProvider.getDeviceIdentifier( activity.applicationContext, true )
        if ( !androidId.isNullOrEmpty() ) {
            val deviceIdentifier = DeviceIdProvider.getDeviceIdentifier(activity.applicationContext, false)
            // Only post the mapping when the identifier has changed
            if (androidId != deviceIdentifier) {
                activity.logger.warn("device identifier has changed")
                val queue = SimRalbeVan.getDownloadManager(activity.applicationContext)
                // The request is only queued here; sending it happens later through the queue.
                queue.enqueue(
                    activity.applicationContext,
                    queue.createRequest("FiLogicConvertToAndroidId",
                        qj.b0_2.E(
                            RequestBodyBuilder(
                                androidId!!,
                                deviceIdentifier!!
                            )
                        )
                    )
                )
            }
        }
    }
}
