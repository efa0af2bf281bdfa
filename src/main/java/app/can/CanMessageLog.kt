/*
 * A process-wide bounded list of recent CAN messages; add and entries are synchronized on the
 * object, so callers on different threads see a consistent list.
 */
package app.can

import com.renravik.drivers.agr.model.AgrCanLog
import com.renravik.drivers.agr.model.CanMessage
import org.joda.time.DateTime
import java.util.LinkedList

/**
 * The recent CAN bus traffic of the AGR sensor devices (received and sent messages), newest
 * first, as the AGR message log screen shows it; at most [MAX_ENTRIES] are kept.
 */
object CanMessageLog {
    const val MAX_ENTRIES = 500

    private val entries = LinkedList<AgrCanLog>()

    /** Adds [message]; [received] tells a message of a device from one the app sent. */
    @JvmStatic
    @Synchronized
    fun add(message: CanMessage, received: Boolean) {
        // The newest entry goes to the head; a message without a time is stamped with the current
        // moment.
        entries.addFirst(
            AgrCanLog(
                message.time ?: DateTime(), received, message.deviceId.toString(), message.opcode.toString(),
                message.varId.toString(), message.varIndex.toString(), message.value.toString(),
            )
        )
        // Trimmed from the tail after adding, so entry 501, the oldest, is dropped.
        while (entries.size > MAX_ENTRIES) entries.removeLast()
    }

    /** The logged messages, newest first. */
    @JvmStatic
    @Synchronized
    fun entries(): List<AgrCanLog> = ArrayList(entries)
}
