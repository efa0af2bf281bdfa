/*
 * Iterates the logger's channel and stores each entry's seven fields through the log DAO, one
 * insert per entry.
 */
package com.renravik.drivers.util

suspend fun writeLogEntries() {
    for (logEntry in AppLogger.logChannel) {
        AppSettings.logDao.insertEntry(
            logEntry.dateTime,
            logEntry.tag,
            logEntry.message,
            logEntry.data,
            logEntry.dataPath,
            logEntry.severity,
            logEntry.action
        )
    }
}
