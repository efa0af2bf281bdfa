package com.renravik.drivers.tms.filogic.talberia.api.model

import com.google.gson.JsonObject
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest

/** A queued request of the TalbeRia back end, read from its stored JSON. */
sealed class TalbeRiaRalbeVanRequest : ParsedQueuedApiRequest {
    /** A new status of a trip or consignment (PUT events). */
    data class PostEvent(val body: JsonObject) : TalbeRiaRalbeVanRequest()

    /** A realized action (PUT actions). */
    data class PostAction(val body: JsonObject) : TalbeRiaRalbeVanRequest()
}
