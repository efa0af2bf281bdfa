/*
 * Creates the app log's entry channel and feeds it without ever suspending the sender, so any
 * thread can log.
 */
package com.renravik.drivers.util

import com.renravik.drivers.logging.model.LogEntry
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/** The log channel of AppLogger: unbounded, so sending an entry never blocks the caller. */
fun newLogChannel(): Channel<LogEntry> = Channel(Channel.UNLIMITED)

/** Queues a log entry for the writer (LogEntryWriter), which stores it in the log table. */
fun sendLogEntry(channel: SendChannel<LogEntry>, entry: LogEntry) {
    // trySend on an unlimited channel fails only after the channel is closed. Its result is
    // ignored, so an entry sent after close is dropped without notice.
    channel.trySend(entry)
}
