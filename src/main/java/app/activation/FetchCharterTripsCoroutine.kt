/*
 * Fetches the "d2tchartertrips" record for a charter hash through RealizationSyncService's
 * recordApi as a suspend call.
 */
package app.activation

import app.webservice.RealizationSyncService
import com.renravik.drivers.activation.fragment.ActivationCharterFragment

internal suspend fun ActivationCharterFragment.fetchCharterTripsCoroutine(charterHash: String) =
    RealizationSyncService.getInstance().recordApi.fetchById("d2tchartertrips", charterHash)
