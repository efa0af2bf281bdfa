package app.activation

import app.webservice.RealizationSyncService

/**
 * Trips are looked up by the charter hash in the "d2tchartertrips" record set.
 */
internal suspend fun BaseCharterFragment.fetchCharterTripsCoroutine(charterHash: String) =
    RealizationSyncService.getInstance().recordApi.fetchById("d2tchartertrips", charterHash)
