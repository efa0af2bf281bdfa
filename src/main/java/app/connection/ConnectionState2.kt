/*
 * Each state carries a stored code and a connected flag; codes are not unique.
 */
package app.connection

/**
 * State of the app's link to the Flexbox (Dorretro) dongle, as RemoteDownloadService publishes it
 * and the screens show it. The order is the one the switch tables and DorretroRepository.setState
 * rely on (DOWNLOADING has ordinal 6); [code] is the value stored under PREF_DORRETRO_STATE.
 */
enum class ConnectionState2(@JvmField val code: Int, @JvmField val connected: Boolean) {
    DISCONNECTED(0, false),
    BLUETOOTH_TURNED_OFF(1, false),
    DISCOVERING(2, false),
    CONNECTING(3, false),
    /**
     * Shares code 3 with CONNECTING, so a stored code cannot tell the two apart.
     */
    BLUETOOTH_CONNECTION(3, false),
    /**
     * From here on every state is connected and shares code 4.
     */
    CONNECTED(4, true),
    DOWNLOADING(4, true),
    UPDATING(4, true);

    /** The same as [connected], under the name the Kotlin callers read. */
    val isConnected: Boolean
        get() = connected

    /** DorretroRepository keeps this as its connected flag. */
    @JvmField
    val active: Boolean = connected
}
