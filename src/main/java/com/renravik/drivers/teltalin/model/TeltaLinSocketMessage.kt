/*
 * Holds raw socket bytes with their receive time, and makes equality depend on the array contents
 * rather than the array reference.
 */
package com.renravik.drivers.teltalin.model

import java.time.Instant

data class TeltaLinSocketMessage(val receivedAt: Instant, val data: ByteArray) {

    // compares the byte content instead of the array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TeltaLinSocketMessage

        if (receivedAt != other.receivedAt) return false
        return data.contentEquals(other.data)
    }

    /**
     * Matches equals: a copied array with the same bytes and the same instant gives the same hash.
     */
    override fun hashCode(): Int {
        var result = receivedAt.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}
