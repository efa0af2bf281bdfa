/*
 * Fixed sets of words that a remote command can carry: one enum for the command word and one for
 * each kind of parameter, each constant holding its exact text in key. Command words are upper
 * case and are looked up through a map. Parameter words are lower case, and each of those enums
 * exposes its constants as a list in declaration order to match keys against.
 */
package app.action

/*
 * The names of the remote commands and their parameters, as CloudCommandFactory reads them: the
 * command word (upper case) picks a CommandTypeEnum through MAP; the parameter words are matched
 * against each enum's key, ignoring case.
 */

enum class CommandTypeEnum(@JvmField val key: String) {
    /**
     * Every key equals its constant's name, so a word in any other case finds nothing in MAP:
     * "CONFIG" gives CONFIG, while "config" gives null.
     */
    SYNCHRONIZE("SYNCHRONIZE"),
    GET_MESSAGES("GET_MESSAGES"),
    LIST_ENTITIES("LIST_ENTITIES"),
    DELETE_ENTITIES("DELETE_ENTITIES"),
    CHECK_OUT("CHECK_OUT"),
    DELETE_CHECK_OUT("DELETE_CHECK_OUT"),
    DATABASE("DATABASE"),
    DEVICE_INFO("DEVICE_INFO"),
    INPUT("INPUT"),
    LEGACY_RAW("LEGACY_RAW"),
    CHANGE_SERVER_ADDRESS("CHANGE_SERVER_ADDRESS"),
    RECONNECT_SERVER("RECONNECT_SERVER"),
    CONFIG("CONFIG"),
    LEGACY("LEGACY"),
    OPEN_URL("OPEN_URL"),
    ACTION("ACTION"),
    LOGOUT("LOGOUT"),
    REMOVE_CACHE_DOWNLOADS("REMOVE_CACHE_DOWNLOADS"),
    REQUEST("REQUEST"),
    FILE("FILE");

    /**
     * associateBy keeps the last constant for a repeated key; the keys here are all distinct, so
     * each of the 20 constants gets its own entry.
     */
    companion object {
        /** Command word to type. */
        @JvmField
        val MAP: Map<String, CommandTypeEnum> = entries.associateBy { it.key }
    }
}

/** The value type of a CONFIG SET; the order is the one PreferenceUpdateAction branches on. */
enum class PreferenceTypeEnum(@JvmField val key: String) {
    /**
     * Keys are lower case; moving a constant changes both its place in MAP and its ordinal.
     */
    STRING("string"),
    INT("int"),
    LONG("long"),
    BOOLEAN("boolean");

    companion object {
        /**
         * A fresh list of entries in declaration order, built once when the companion is
         * initialised.
         */
        @JvmField
        val MAP: List<PreferenceTypeEnum> = entries.toList()
    }
}

/** CONFIG actions. */
enum class ActionEnum(@JvmField val key: String) {
    DELETE("delete"),
    GET("get"),
    SET("set");

    companion object {
        @JvmField
        val MAP: List<ActionEnum> = entries.toList()
    }
}

/** INPUT queue types. */
enum class QueueTypeEnum(@JvmField val key: String) {
    /**
     * dcf and sfd recur as keys in FileActionEnum; being different types, the two sets never
     * clash.
     */
    GPS("gps"),
    DCF("dcf"),
    SFD("sfd"),
    DELEGATE("delegate");

    companion object {
        @JvmField
        val MAP: List<QueueTypeEnum> = entries.toList()
    }
}

/** REQUEST actions. */
enum class RequestActionEnum(@JvmField val key: String) {
    RESEND_ENQUEUED_DOWNLOADS("resend_enqueued_downloads"),
    LIST_ENQUEUED_DOWNLOADS("list_enqueued_downloads"),
    SYNC_API_REQUESTS("sync_api_requests"),
    REMOVE_ENQUEUED_DOWNLOADS("remove_enqueued_downloads"),
    READ_CARD_DOWNLOAD("read_card_download"),
    UPLOAD_LOGS("upload_logs");

    companion object {
        @JvmField
        val MAP: List<RequestActionEnum> = entries.toList()
    }
}

/** ACTION parameters. */
enum class ParamActionEnum(@JvmField val key: String) {
    BT_ON("bt_on"),
    BT_OFF("bt_off"),
    BT_CLOSE("bt_close"),
    START_SVC("start_svc"),
    STOP_SVC("stop_svc"),
    EXECUTE_SVC("execute_svc");

    companion object {
        @JvmField
        val MAP: List<ParamActionEnum> = entries.toList()
    }
}

/** FILE types. */
enum class FileActionEnum(@JvmField val key: String) {
    DCF("dcf"),
    SFD("sfd");

    companion object {
        @JvmField
        val MAP: List<FileActionEnum> = entries.toList()
    }
}

/** The databases a DATABASE command reaches. */
enum class DatabaseTypeEnum(@JvmField val key: String) {
    CLOUD_API("cloud_api"),
    LNV_ROOM("lnv_room"),
    LNV_QUEUE("lnv_queue");

    companion object {
        @JvmField
        val MAP: List<DatabaseTypeEnum> = entries.toList()
    }
}

/** DATABASE operations. */
enum class DatabaseOperationEnum(@JvmField val key: String) {
    SELECT("select"),
    DELETE("delete");

    companion object {
        @JvmField
        val MAP: List<DatabaseOperationEnum> = entries.toList()
    }
}
