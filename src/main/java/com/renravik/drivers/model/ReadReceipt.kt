package com.renravik.drivers.model

import org.joda.time.DateTime

/**
 * ReadReceipt - Datenklasse für Lesebelege
 *
 * Speichert Informationen über gelesene Nachrichten und deren Lesezeitpunkt.
 *
 * @property id - ID des Eintrags
 * @property plannerName - Name des Planers
 * @property messageId - ID der gelesenen Nachricht
 * @property timeRead - Zeitpunkt, zu dem die Nachricht gelesen wurde
 */
data class ReadReceipt(
    val id: Long,
    val plannerName: String,
    val messageId: Long,
    var timeRead: DateTime
)
