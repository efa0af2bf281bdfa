package app.agr

/**
 * The configuration the app expects in an AGR sensor device. A device reporting another
 * configuration version (parameter 175) gets this version and configuration mode 4 (parameter 174)
 * written; one that has it is asked for its vehicle type and pressure limits.
 */
object DeviceConfig {
    /** The configuration version (parameter 175) the app writes and expects. */
    const val EXPECTED_CONFIG_VERSION = 1L
}
