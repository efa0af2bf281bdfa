/*
 * Turns one cloud command line into an Action. The first word is dropped, the second picks a
 * CommandTypeEnum, and the text after it is split on single spaces into positional arguments.
 * Those arguments are read through nullIfBlank, parseIntOr and parseDateTime, and bad input is
 * rejected with IllegalArgumentException. A factory instance also stores an int kind and hands out
 * shared LocalStore and ExpertView queue instances, creating each on first request.
 */
package app.cloud.command

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Patterns
import com.renravik.drivers.dorretro.download.model.CardSlot
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType
import com.renravik.drivers.util.AppLog
import app.action.Action
import app.action.ActionEnum
import app.action.MassDownloadAction
import app.action.BluetoothAction
import app.action.CardDownloadAction
import app.action.ChangeServerAddressCommand
import app.action.CheckoutQuery
import app.action.CommandTypeEnum
import app.action.DatabaseCommand
import app.action.DatabaseOperationEnum
import app.action.DatabaseTypeEnum
import app.action.DcfUpdateTask
import app.action.DelegatingCommand
import app.action.DeleteCheckoutAction
import app.action.DeleteEnqueuedSessions
import app.action.DeleteEntitiesAction
import app.action.DeleteQueuedMessagesCommand
import app.action.DeviceInfoCommand
import app.action.DeviceServiceAction
import app.action.ErrorLogUploadAction
import app.action.ExecuteAsyncAction
import app.action.FileActionEnum
import app.action.LegacyCommand
import app.action.ListEntities
import app.action.ListQueuedSessions
import app.action.ModeCommand
import app.action.ParamActionEnum
import app.action.PreferenceCommand
import app.action.PreferenceTypeEnum
import app.action.PreferenceUpdateAction
import app.action.QueueTypeEnum
import app.action.ReadCommand
import app.action.PingCommand
import app.action.ReconnectServerAction
import app.action.RequestActionEnum
import app.action.ResendPendingDownloads
import app.action.SfdUpdateTask
import app.action.SignOutAction
import app.action.UploadLogCommand as WriteCommand
import app.ralbevan.ExpertViewQueue as RalbeVanRepository
import app.ralbevan.LocalStore
import org.joda.time.DateTimeZone as ClockMode
import org.joda.time.DateTime as Timestamp
import org.joda.time.format.ISODateTimeFormat
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Builds the server and cloud commands (parseCommand), and holds the singletons of LocalStore (20)
 * and the ExpertView queue (22). R8 merged Glide's small encoders and loaders into this class as
 * well (the other kinds); those are Glide's own code, which the library brings.
 */
class CloudCommandFactory(@JvmField var type: Int) {

    // Only the listed kinds are kept as given; every other value falls back to 14.
    constructor(type: Int, variant: Int) : this(
        when (type) {
            // Kinds 15 to 29 are kept, except 18; for example 18 or 30 become 14.
            15, 16, 17, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 -> type
            else -> 14
        }
    )

    /**
     * The parsing helpers live here and keep no state, so parseCommand can be called without a
     * factory instance.
     */
    companion object {

        // Each branch reads only the arguments it needs and ignores any extra words.
        fun parseCommand(id: String, command: String): Action {
            // The first word is skipped unread. If the command has no space at all, substringAfter
            // returns the whole string, and that string is then treated as the type word.
            val name = command.substringAfter(' ')

            // For example, "7 config get foo" gives action "CONFIG" and tail "get foo". The type
            // word is uppercased before lookup, so its case does not matter.
            val action = name.substringBefore(' ').uppercase()
            // With no space after the type word, the tail is empty, so split yields [""] and every
            // optional argument reads as missing.
            val tail = name.substringAfter(' ', "")

            // An unknown type word fails here, before any branch runs.
            val type = CommandTypeEnum.MAP[action]
                ?: throw IllegalArgumentException("cloud command of type $action is unknown")

            // This when has no else branch, so any new CommandTypeEnum entry needs its own branch
            // here.
            return when (type) {
                CommandTypeEnum.SYNCHRONIZE -> {
                    // Splitting on single spaces keeps empty elements, so "a  b" gives ["a", "",
                    // "b"] and b moves to the third position.
                    val args = tail.split(' ')
                    // The first bound comes from argument 0 as an ISO date or date-time. When that
                    // argument is missing or fails to parse, the current UTC time is used.
                    val greater = parseDateTime(args.getOrNull(0), Timestamp.now(ClockMode.UTC))
                        .let { if (args.getOrElse(0) { "" }.contains("")) it else it.atStartOfDay() }
                    // The second bound comes from argument 1. If it is blank, the literal "null",
                    // or fails to parse, it defaults to one day after the first bound.
                    val smaller = args.getOrNull(1).nullIfBlank()?.let {
                        parseDateTime(it, greater.plusDays(1)).let { d ->
                            if (!it.contains("", true)) d.atStartOfDay() else d
                        }
                    } ?: greater.plusDays(1)

                    // The limit is argument 2, and it defaults to 0 when missing or not an
                    // integer.
                    val limit = parseIntOr(0, args.getOrNull(2))

                    // The arguments go to WriteCommand in order: first bound, then second bound,
                    // then limit.
                    WriteCommand(id, greater, smaller, limit)
                }

                CommandTypeEnum.GET_MESSAGES -> {
                    ReadCommand(id)
                }

                CommandTypeEnum.LIST_ENTITIES -> {
                    val args = tail.split(' ')
                    val entityType: String? = args.getOrNull(0).nullIfBlank()
                    val entityKey: String? = args.getOrNull(1).nullIfBlank()
                    // String?.toBoolean is true only for "true" in any case; a missing argument
                    // gives false.
                    val count = args.getOrNull(2).toBoolean()

                    ListEntities(id, entityType, entityKey, count)
                }

                CommandTypeEnum.DELETE_ENTITIES -> {
                    val args = tail.split(' ')

                    // Both filters are optional, and a blank value or "null" passes null to
                    // DeleteEntitiesAction.
                    val entityType: String? = args.getOrNull(0).nullIfBlank()
                    val entityKey: String? = args.getOrNull(1).nullIfBlank()

                    DeleteEntitiesAction(id, entityType, entityKey)
                }

                CommandTypeEnum.CHECK_OUT -> {
                    val args = tail.split(' ')

                    // All three arguments are optional, and each is null when blank or the literal
                    // "null".
                    CheckoutQuery(
                        id,
                        args.getOrNull(0).nullIfBlank(),
                        args.getOrNull(1).nullIfBlank(),
                        args.getOrNull(2).nullIfBlank()
                    )
                }

                CommandTypeEnum.DELETE_CHECK_OUT -> {
                    val args = tail.split(' ')

                    DeleteCheckoutAction(
                        id,
                        args.getOrNull(0).nullIfBlank(),
                        args.getOrNull(1).nullIfBlank(),
                        args.getOrNull(2).nullIfBlank()
                    )
                }

                CommandTypeEnum.DATABASE -> {
                    // The database name is the first word of the tail and is matched against
                    // DatabaseTypeEnum keys ignoring case.
                    val db = tail.substringBefore(' ')
                    val database = DatabaseTypeEnum.MAP.find { it.key.equals(db, true) }
                        ?: throw IllegalArgumentException("database $db is unknown")

                    // opStr is everything after the database name, including the operation word
                    // itself, and DatabaseCommand receives this whole string.
                    val opStr = tail.substringAfter(' ')
                    // Only the first word of opStr picks the operation; for example, "users delete
                    // x" gives op "delete".
                    val op = opStr.substringBefore(' ')
                    val operation = DatabaseOperationEnum.MAP.find { it.key.equals(op, true) }
                        ?: throw IllegalArgumentException("operation of type $op is unknown")

                    DatabaseCommand(id, database, opStr, operation)
                }

                CommandTypeEnum.CONFIG -> {
                    val args = tail.split(' ')
                    // Both the action and the key are required, and a blank value or "null" counts
                    // as missing.
                    val action = args.getOrNull(0).nullIfBlank()
                        ?: throw IllegalArgumentException("no action specified")
                    val key = args.getOrNull(1).nullIfBlank()
                        ?: throw IllegalArgumentException("no key specified")

                    when (ActionEnum.MAP.find { x -> x.key.equals(action, true) }
                        ?: throw IllegalArgumentException("action $action is unknown")) {
                        // DELETE and GET differ only in the int code passed with the key.
                        ActionEnum.DELETE -> PreferenceCommand(id, key, 0)
                        ActionEnum.GET -> PreferenceCommand(id, key, 1)
                        ActionEnum.SET -> {
                            // The preference type is read without nullIfBlank, so an empty word is
                            // passed to the lookup as it is.
                            val preferenceType =
                                args.getOrNull(2) ?: throw IllegalArgumentException("no preference type specified")

                            val type = PreferenceTypeEnum.MAP.find { pt -> pt.key.equals(preferenceType, true) }
                                ?: throw IllegalArgumentException("preference type $preferenceType is unknown")

                            // The value is every word from position 3 on, rejoined with single
                            // spaces. Because split kept the empty elements, the original spacing
                            // of the value is restored exactly.
                            PreferenceUpdateAction(id, key, type, args.drop(3).joinToString(separator = " "))
                        }
                    }
                }

                CommandTypeEnum.LEGACY -> {
                    PingCommand(id)
                }

                CommandTypeEnum.OPEN_URL -> {
                    // Only the first word is taken as the link, so a link cannot contain spaces.
                    val address = tail.split(' ').getOrNull(0).nullIfBlank()
                        ?: throw IllegalArgumentException("link is required")

                    // matches() requires the whole word to fit Patterns.WEB_URL, not just a part
                    // of it.
                    if (!Patterns.WEB_URL.matcher(address).matches()) {
                        throw IllegalArgumentException("link is not a valid URL")
                    }

                    ExecuteAsyncAction(id, address)
                }

                CommandTypeEnum.ACTION -> {
                    // split always returns at least one element, so the null case is never
                    // reached; an empty tail reaches the lookup as "".
                    val action: String = tail.split(' ').getOrNull(0)
                        ?: throw IllegalArgumentException("param action is required")
                    when (ParamActionEnum.MAP.find { it.key.equals(action, true) }
                        ?: throw IllegalArgumentException("action $action is unknown")) {
                        // Each Bluetooth entry maps to its own int code.
                        ParamActionEnum.BT_ON -> {
                            BluetoothAction(id, 2)
                        }

                        ParamActionEnum.BT_OFF -> {
                            BluetoothAction(id, 1)
                        }

                        ParamActionEnum.BT_CLOSE -> {
                            BluetoothAction(id, 0)
                        }

                        ParamActionEnum.START_SVC -> {
                            // The service argument is everything after the action word, spaces
                            // included. The last constructor argument selects start, stop or
                            // execute.
                            DeviceServiceAction(
                                id, tail.substringAfter(' '),
                                0
                            )
                        }

                        ParamActionEnum.STOP_SVC -> {
                            DeviceServiceAction(
                                id, tail.substringAfter(' '),
                                1
                            )
                        }

                        ParamActionEnum.EXECUTE_SVC -> {
                            DeviceServiceAction(
                                id, tail.substringAfter(' '),
                                2
                            )
                        }
                    }
                }

                CommandTypeEnum.LOGOUT -> {
                    SignOutAction(id)
                }

                CommandTypeEnum.REMOVE_CACHE_DOWNLOADS -> {
                    // The queue type is argument 0 and defaults to 1 when missing or not an
                    // integer.
                    val type = parseIntOr(1, tail.split(' ').getOrNull(0))

                    DeleteQueuedMessagesCommand(id, type)
                }

                CommandTypeEnum.DEVICE_INFO -> {
                    DeviceInfoCommand(id)
                }

                CommandTypeEnum.INPUT -> {
                    val args = tail.split(' ')
                    // The queue type is required and is matched ignoring case.
                    val action = args.getOrNull(0).nullIfBlank() ?: throw IllegalArgumentException("queue type not specified")
                    when (QueueTypeEnum.MAP.find { it.key.equals(action, true) }
                        ?: throw IllegalArgumentException("queue type $action is unknown")) {
                        // GPS, DCF and SFD only pick the int mode passed to ModeCommand.
                        QueueTypeEnum.GPS -> ModeCommand(id, 0)
                        QueueTypeEnum.DCF -> ModeCommand(id, 1)
                        QueueTypeEnum.SFD -> ModeCommand(id, 2)

                        QueueTypeEnum.DELEGATE -> {
                            // A blank or "null" delegate argument becomes an empty string, not
                            // null.
                            DelegatingCommand(
                                id,
                                args.getOrNull(1).nullIfBlank() ?: ""
                            )
                        }
                    }
                }

                CommandTypeEnum.LEGACY_RAW -> {
                    // The tail is passed on unchanged behind the "#CMD " prefix.
                    LegacyCommand(id, "#CMD $tail")
                }

                CommandTypeEnum.CHANGE_SERVER_ADDRESS -> {
                    val args = tail.split(' ')
                    // The host may be written as "h:9000", with the port after a colon.
                    val host = args.getOrNull(0).nullIfBlank() ?: throw IllegalArgumentException("no host specified")
                    // A separate second argument takes priority over a port written after a colon,
                    // so "h:9000 9100" gives port 9100.
                    val port = (args.getOrNull(1) ?: host.split(':').getOrNull(1)).nullIfBlank()
                    if (port.isNullOrEmpty()) {
                        throw IllegalArgumentException("no port specified")
                    }

                    // Any ":port" part is cut off the host. If the port is not numeric, toInt
                    // throws NumberFormatException, which is itself an IllegalArgumentException.
                    ChangeServerAddressCommand(id, host.substringBefore(':'), port.toInt())
                }

                CommandTypeEnum.RECONNECT_SERVER -> {
                    ReconnectServerAction(id)
                }

                CommandTypeEnum.REQUEST -> {
                    val args = tail.split(' ')
                    // The action is argument 0 and is matched against RequestActionEnum keys
                    // ignoring case.
                    val action = args.getOrNull(0) ?: throw IllegalArgumentException("param action is required")
                    when (RequestActionEnum.MAP.find { it.key.equals(action, true) }
                        ?: throw IllegalArgumentException("action $action is unknown")) {
                        RequestActionEnum.RESEND_ENQUEUED_DOWNLOADS -> ResendPendingDownloads(id)
                        RequestActionEnum.LIST_ENQUEUED_DOWNLOADS -> ListQueuedSessions(id)
                        RequestActionEnum.SYNC_API_REQUESTS -> {
                            // The flags come from argument 1. A missing value, an unparsable
                            // value, or 0 all become 254.
                            val f = parseIntOr(0, args.getOrNull(1)).let { x ->
                                if (x == 0) {
                                    254
                                } else {
                                    x
                                }
                            }
                            // The end defaults to one day before now in UTC, and the parsed or
                            // default value is cut to the start of its day.
                            val end = parseDateTime(args.getOrNull(3), Timestamp.now(ClockMode.UTC).minusDays(1)).atStartOfDay()
                            // The start defaults to 28 days before the end, via previous(), and is
                            // also cut to the start of its day.
                            val start = parseDateTime(args.getOrNull(2), end.previous()).atStartOfDay()

                            // Both checks compare against the device clock. Because both times are
                            // cut to the start of the day, today's date passes but tomorrow's does
                            // not.
                            if (start.millis > System.currentTimeMillis()) {
                                throw IllegalArgumentException("activitiesStart may not lie in the future")
                            }
                            if (end.millis > System.currentTimeMillis()) {
                                throw IllegalArgumentException("activitiesEnd may not lie in the future")
                            }
                            // An equal start and end are allowed, which covers a single day.
                            if (start.isAfter(end)) {
                                throw IllegalArgumentException("activitiesStart may not lie after activitiesEnd")
                            }

                            // Bits 0 to 5 of f become the six booleans in order, and the end is
                            // passed before the start. For example, 254 gives false and then five
                            // trues, and 5 gives true, false, true, false, false, false.
                            return MassDownloadAction(
                                id,
                                f and 1 == 1,
                                f shr 1 and 1 == 1,
                                f shr 2 and 1 == 1,
                                f shr 3 and 1 == 1,
                                f shr 4 and 1 == 1,
                                f shr 5 and 1 == 1,
                                end,
                                start
                            )
                        }

                        RequestActionEnum.REMOVE_ENQUEUED_DOWNLOADS -> {
                            // The type filter is optional, and blank or "null" passes null to
                            // DeleteEnqueuedSessions.
                            val typeName = args.getOrNull(1).nullIfBlank()
                            val type = typeName?.let {
                                // A given type name must match a RemoteDownloadType value ignoring
                                // case; otherwise the command fails instead of falling back to
                                // null.
                                RemoteDownloadType.entries.firstOrNull { t -> t.value.equals(it, true) }
                                    ?: throw IllegalArgumentException("RemoteDownloadType $it is unknown")
                            }

                            DeleteEnqueuedSessions(id, type)
                        }

                        RequestActionEnum.READ_CARD_DOWNLOAD -> {
                            // The slot defaults to 1. toByte keeps only the low 8 bits, so 257
                            // would become 1 before CardSlot.parse.
                            val value2 = parseIntOr(1, args.getOrNull(1))
                            CardDownloadAction(id, CardSlot.parse(value2.toByte()))
                        }

                        RequestActionEnum.UPLOAD_LOGS -> {
                            // The message is everything after the action word, spaces included.
                            val message = tail.substringAfter(' ')
                            // Only an even length is checked here; the characters themselves are
                            // not checked to be hex.
                            if (message.length % 2 != 0) throw IllegalArgumentException("the message must have an even length (HEX)")

                            ErrorLogUploadAction(id, message)
                        }
                    }
                }

                CommandTypeEnum.FILE -> {
                    val args = tail.split(' ')
                    // The file action is argument 0, matched ignoring case, and the file name is
                    // argument 1.
                    val typeName = args.getOrNull(0) ?: throw IllegalArgumentException("param action is required")
                    when (FileActionEnum.MAP.find { it.key.equals(typeName, true) }
                        ?: throw IllegalArgumentException("action $typeName is unknown")) {
                        FileActionEnum.DCF -> {
                            // The file name is read without nullIfBlank, so an empty word after a
                            // trailing space is still accepted.
                            DcfUpdateTask(id, args.getOrNull(1) ?: throw IllegalArgumentException("file name not specified"))
                        }
                        FileActionEnum.SFD -> {
                            SfdUpdateTask(id, args.getOrNull(1) ?: throw IllegalArgumentException("file name not specified"))
                        }
                    }
                }
            }
        }

        fun String?.nullIfBlank(): String? {
            // Besides null, empty and whitespace, the literal "null" in any case also counts as
            // missing, so a sender can leave a slot empty while still filling later positions.
            if (this.isNullOrBlank() || this.equals("null", true)) {
                return null
            }

            return this
        }

        fun parseDateTime(time: String?, defaultValue: Timestamp): Timestamp {
            // An empty or null time returns the default without logging.
            return if (time.isNullOrEmpty()) {
                defaultValue
            } else {
                try {
                    // dateTimeParser accepts both date-only and full ISO date-time text, and the
                    // result is expressed in UTC.
                    ISODateTimeFormat.dateTimeParser().withZone(ClockMode.UTC).parseDateTime(time)
                } catch (e: Exception) {
                    // A parse failure is logged and then the default is returned, so a bad date
                    // never fails the command.
                    AppLog.error("CloudCommand", "failed parsing $time to date", e, false)
                    null
                } ?: defaultValue
            }
        }

        // The first parameter is the fallback and the second is the text to parse.
        fun parseIntOr(i: Int, j: String?): Int {
            return if (j.isNullOrEmpty()) {
                i
            } else {
                // Non-numeric or out-of-range text returns the fallback, so "0" is the only way to
                // get an explicit 0 when the fallback is not 0.
                try {
                    Integer.parseInt(j)
                } catch (e: Exception) {
                    i
                }
            }
        }
    }

    /**
     * Returns LocalStore.instance if one is already set. Otherwise it builds one from the given
     * context under a lock on this factory and stores it for later calls.
     */
    fun getCacheManager(context: Context): LocalStore {
        return LocalStore.instance ?: synchronized(this) {
            LocalStore(context).also {
                LocalStore.instance = it
            }
        }
    }

    /**
     * Works the same way as getCacheManager, but for the ExpertView queue's shared instance.
     */
    fun getDownloadManager(context: Context): RalbeVanRepository {
        return RalbeVanRepository.instance ?: synchronized(this) {
            RalbeVanRepository(context).also {
                RalbeVanRepository.instance = it
            }
        }
    }
}

/** The start of the day (Joda's withTimeAtStartOfDay), as parseCommand names it. */
private fun Timestamp.atStartOfDay(): Timestamp = withTimeAtStartOfDay()

/** The default start of a mass download: 28 days before its end, as in createMassRequest. */
private fun Timestamp.previous(): Timestamp = minusDays(28)
