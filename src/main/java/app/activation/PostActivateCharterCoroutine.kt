package app.activation

import app.chat.AppDataManager
import com.renravik.drivers.activation.fragment.ActivationCharterFragment
import com.renravik.drivers.net.model.ActivateCharterPayload

/**
 * Sends the charter activation payload to the server.
 */
internal suspend fun ActivationCharterFragment.postActivateCharterCoroutine(activateCharterPayload: ActivateCharterPayload) =
    AppDataManager.getInstance().dataSource.activateCharter(activateCharterPayload)
