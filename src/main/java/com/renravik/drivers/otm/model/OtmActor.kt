/*
 * Models an actor read from OTM JSON. fromJson takes an "entity" object plus a "roles" array, and
 * fullName builds on getContactDetail to find the first- and last-name entries.
 */
package com.renravik.drivers.otm.model

import com.renravik.drivers.otm.enums.OtmActorRole
import com.renravik.drivers.otm.enums.OtmContactDetailType
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import app.ralbevan.getJsonObject
import app.ralbevan.getString
import app.ralbevan.hasText

data class OtmActor(
    val id: String,
    val name: String,
    val roles: List<OtmActorRole>,
    val contactDetails: JsonArray
) {
    fun getContactDetail(type: OtmContactDetailType): String? {
        // Takes the first entry whose "type" equals the enum's value, or null when none matches.
        return contactDetails.firstOrNull { it.asJsonObject.getString("type", "") == type.value }?.asJsonObject?.getString("value", "")
    }

    val fullName: String
        get() {
            val firstName = getContactDetail(OtmContactDetailType.FIRST_NAME)
            val lastName = getContactDetail(OtmContactDetailType.LAST_NAME)
            // Blank parts become empty before trimming, so a first name "Ann" alone yields "Ann"
            // and no names yield "".
            return "${if (firstName.hasText()) firstName else ""} ${if (lastName.hasText()) lastName else ""}".trim()
        }

    companion object {
        /**
         * Roles that OtmActorRole.parse cannot map are dropped; a missing contactDetails array
         * throws.
         */
        fun fromJson(json: JsonElement): OtmActor {
            val member = json.asJsonObject.getJsonObject("entity")
            return OtmActor(
                id = member.getString("id", ""),
                name = member.getString("name", ""),
                contactDetails = member.getAsJsonArray("contactDetails")!!,
                roles = json.asJsonObject.getAsJsonArray("roles")
                    .mapNotNull { OtmActorRole.parse(it.asString) }
            )
        }
    }
}
