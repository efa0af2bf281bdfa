/*
 * Processes queued trip responses one at a time from a channel. Each entry's trips are compared
 * with the JSON saved for them on disk, and only new or changed trips are written back and parsed
 * into entities. Trips stored locally for the driver and client but missing from the response are
 * then deleted along with their branches and files. The active stop is cleared if it no longer
 * exists, and a filter broadcast is sent. newTripChannel creates the unlimited queue and offer
 * adds entries, but nothing is handled until launchSync starts the consumer.
 */
package app.talberia.util

import android.content.Context
import android.content.Intent
import androidx.collection.ArrayMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bootstrap.LnvJson
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.TripDiff
import com.renravik.drivers.model.TripDiffEntry
import com.renravik.drivers.otm.util.OtmTripParser
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.google.gson.JsonObject
import java.io.File
import java.io.FileWriter
import java.io.IOException
import app.ralbevan.getArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal suspend fun TripEnqueuer.syncTrips() {
    // Suspends until an entry arrives and ends when the channel is closed or the coroutine is
    // cancelled; entries are handled strictly in arrival order.
    for (qe in channel) {
        AppLogger.debug("OtmTripParser", "handle entry ${qe.uuid}")
        val context = this.context
        val driverId = PreferencesUtil.getString(context, "PREF_DRIVER_NR")
        val clientId = AppPreferences.getClientId(context)
        // Without a driver number the entry is dropped, not retried.
        if (driverId == null) continue
        val foreignIds: MutableSet<String> = HashSet<String>()
        val trips = getArray(
            "items",
            com.renravik.drivers.util.OptionsReader.getOptions(qe.data, "result")
        ).asSequence().map { it.asJsonObject }
        for (trip in trips) {
            val foreignId = trip.get("id").asString
            val tripJson = trip.toString()
            // Must run before the file write below, since it reads the previously saved JSON for
            // this id.
            val diff = determineTripDiff(context, foreignId, tripJson)
            if (diff.isNewTrip || diff.hasChanges()) {
                LnvJson.getTripFile(context, foreignId).let { tripFile ->
                    try {
                        // Opened with append set to false, so the file is overwritten with the
                        // latest trip.
                        FileWriter(tripFile, false).also {
                            it.write(tripJson)
                            it.flush()
                            it.close()
                        }
                        AppLogger.logData("ParseTripUtils", "saved trip json to ${tripFile.absolutePath}", tripJson)
                    } catch (e: IOException) {
                        AppLogger.errorWithException("ParseTripUtils", "failed saving trip json to file", e, true)
                    }
                }
                // Parsing still runs when saving the file failed, as the IOException is only
                // logged.
                OtmTripParser.parseJsonAndSaveEntities(context, trip)
            } else {
                log.traceWithData(
                    "incoming trip (id: $foreignId) from API is the same as last, not processing...",
                    null
                )
            }
            // Every id is recorded, changed or not, so unchanged trips are not treated as stale
            // below.
            foreignIds.add(trip.get("id").asString)
        }

        // Local trips that were not part of this response
        val dao = AppSettings.entityDao
        val staleTrips: ArrayList<Entity> = if (foreignIds.isNotEmpty()) {
            val clause = StringBuilder("flag = ? AND owner = ? AND client_id = ? AND foreign_id NOT IN (")
            clause.append(TmsDatabaseHelper.placeholders(foreignIds.size))
                .append(")")
            // The arguments follow the clause order: flag, owner and client id, then the ids for
            // NOT IN; a response with ids A and B gives five arguments.
            val args: MutableList<String> = mutableListOf(
                "Trip",
                EntityDao.resolveOwner(driverId),
                clientId.toString()
            )
            args.addAll(foreignIds)

            val sql = clause.toString()
            dao.getDatabase().query(
                "entities", null, sql,
                args.toTypedArray(),
                null, null, "rank"
            ).use { dao.readList(it) }
        } else {
            // An empty response has no ids to exclude, so every local trip for this client and
            // driver is stale and gets deleted.
            ArrayList(
                dao.getByFlagOrdered(
                    clientId,
                    "Trip",
                    "rank",
                    driverId
                )
            )
        }

        for (entity in staleTrips) {
            val flag = entity.flag
            val foreignId = entity.foreignId
            val owner = EntityDao.resolveOwner(driverId)
            // Entities sharing the trip's flag and foreign id have their branches removed before
            // the trip row itself is deleted.
            for (related in dao.getByFlagAndForeignId(clientId, flag, foreignId, EntityDao.resolveOwner(owner))) {
                dao.deleteBranch(clientId, related.foreignId, related.flag, EntityDao.resolveOwner(owner))
            }
            dao.getDatabase().execSQL(
                "DELETE FROM entities WHERE owner=? AND client_id=? AND foreign_id=? AND flag=?",
                arrayOf(EntityDao.resolveOwner(owner), clientId.toString(), foreignId, flag)
            )
        }
        // Files are removed only after all database deletions for the stale trips.
        for (entity in staleTrips) {
            LnvJson.deleteTripFile(context, entity.foreignId)
        }

        // Reset the active stop when it is no longer known locally
        val activeStop = PreferencesUtil.getString(
            context, "PREF_ACTIVE_STOP"
        )
        // Runs after the deletions, so the lookup sees the pruned entities table.
        if (!activeStop.isNullOrBlank()) {
            val stopDao = AppSettings.entityDao
            val driverNr = PreferencesUtil.getString(context, "PREF_DRIVER_NR")
            if (stopDao.getByFlagAndForeignId(AppPreferences.getClientId(context), "Stop", activeStop, driverNr).isEmpty()) {
                AppLogger.info(
                    "OtmTripParser",
                    String.format("no stop with foreignId %s returned, set active stop to null", activeStop)
                )
                AppPreferences.setCurrentStop(context, null)
            }
        }
        // Sent once per processed entry, including entries whose trips were all unchanged.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("nl.filogic.drivers.ACTION_FILTER"))
    }
}

/**
 * Builds the difference between the saved trip file and the incoming JSON. With no file, the diff
 * is marked new and holds no changes. Otherwise, entities are matched by key into removed, added
 * and changed maps, where changed keeps per-field entries. Any exception yields a diff marked new,
 * so the caller saves and parses the trip again.
 */
private fun determineTripDiff(context: Context, foreignId: String, tripJson: String): TripDiff {
    var diff: TripDiff
    try {
        val tripFile: File = LnvJson.getTripFile(context, foreignId)
        val removed: MutableMap<String, JsonObject> = ArrayMap()
        val added: MutableMap<String, JsonObject> = ArrayMap()
        val changed: MutableMap<String, Map<String, TripDiffEntry>> = ArrayMap()
        diff = TripDiff()
        diff.setIsNewTrip(!tripFile.exists())
        if (!tripFile.exists()) return diff
        val previousJson: String? = tripFile.readText()
        // A blank saved file gives no previous trip object.
        val previousTrip: JsonObject? = if (!previousJson.isNullOrBlank()) {
            AppSettings.jsonParser.fromJson(previousJson, JsonObject::class.java)
        } else {
            null
        }
        val currentTrip: JsonObject = AppSettings.jsonParser.fromJson(tripJson, JsonObject::class.java)
        val previousEntities = if (previousJson != null) TalbeRiaUtils.collectEntities(previousTrip) else ArrayList()
        val currentEntities = TalbeRiaUtils.collectEntities(currentTrip)
        val previousByKey = LnvJson.mapByKey(previousEntities) as Map<String, JsonObject>
        val currentByKey = LnvJson.mapByKey(currentEntities) as Map<String, JsonObject>
        // Keys found only in the saved version become removed entities.
        for ((key, value) in previousByKey) {
            if (!currentByKey.containsKey(key)) {
                removed[key] = value
            }
        }
        for ((key, value) in currentByKey) {
            // Keys found only in the incoming version are added whole, with no field comparison.
            if (!previousByKey.containsKey(key)) {
                added[key] = value
                continue
            }
            // Compare the flattened fields of an entity present in both versions
            val previousFields = TalbeRiaUtils.flatten(previousByKey[key])
            val currentFields = TalbeRiaUtils.flatten(value)
            val entries: MutableMap<String, TripDiffEntry> = ArrayMap()
            for ((field, previousValue) in previousFields) {
                if (!currentFields.containsKey(field)) {
                    entries[field] = TripDiffEntry.removed(previousValue)
                }
            }
            for ((field, currentValue) in currentFields) {
                if (!previousFields.containsKey(field)) {
                    entries[field] = TripDiffEntry.added(currentValue)
                }
                val previousValue = previousFields[field]
                // For fields present in both versions, unequal values are recorded as changed with
                // the old and new value.
                if (previousValue != currentValue) {
                    entries[field] = TripDiffEntry.changed(previousValue, currentValue)
                }
            }
            // Entities whose fields all match are left out of changed.
            if (entries.isNotEmpty()) {
                changed[key] = entries
            }
        }
        diff = TripDiff(added, removed, changed)
    } catch (e: Exception) {
        AppLogger.errorWithException("ParseTripUtils", "failed to determine trip diff", e, true)
        diff = TripDiff()
        diff.setIsNewTrip(true)
    }
    return diff
}

/** The queue of trip responses: unlimited, so offering never waits. */
fun newTripChannel(): Channel<QueueEntry> = Channel(Channel.UNLIMITED)

/** Starts draining the queue in [scope]. */
fun TripEnqueuer.launchSync(scope: CoroutineScope) {
    // The consumer runs until the channel is closed or the scope is cancelled.
    scope.launch { syncTrips() }
}

/** Offers [entry] to the queue; false when it was not taken. */
fun TripEnqueuer.offer(entry: QueueEntry): Boolean = channel.trySend(entry).isSuccess
