/*
 * Pairs a content URI with a descendants flag; equality and the hash both use the two fields, so
 * equal triggers match in sets and maps.
 */
package app.bootstrap

import android.net.Uri

class ContentUriTrigger(val forDescendants: Boolean, val uri: Uri) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return forDescendants == other.forDescendants
    }

    override fun hashCode(): Int = uri.hashCode() * 31 + forDescendants.hashCode()
}
