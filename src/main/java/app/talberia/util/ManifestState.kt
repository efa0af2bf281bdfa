/*
 * from parses the stored text with an exact, case-sensitive match. "started" gives STARTED, but
 * "Started", null or unknown text gives NEW, which has no text of its own to match.
 */
package app.talberia.util

/**
 * Where a TalbeRia trip (manifest) stands on this device, stored per trip as the entity value
 * "ManifestState" ("started" when the driver starts it, "ended" when he ends it).
 */
enum class ManifestState(val value: String?) {
    NEW(null),
    STARTED("started"),
    ENDED("ended");

    companion object {
        /** The state a stored value stands for; anything unknown is a new trip. */
        @JvmStatic
        fun from(value: String?): ManifestState = entries.firstOrNull { it.value != null && it.value == value } ?: NEW
    }
}
