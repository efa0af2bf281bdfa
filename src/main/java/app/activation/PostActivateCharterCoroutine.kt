package app.activation

import app.chat.AppDataManager
import com.renravik.drivers.net.model.ActivateCharterPayload

/**
 * Sends the charter activation payload to the server.
 */
internal suspend fun BaseCharterFragment.postActivateCharterCoroutine(activateCharterPayload: ActivateCharterPayload) =
    AppDataManager.getInstance().dataSource.activateCharter(activateCharterPayload)
