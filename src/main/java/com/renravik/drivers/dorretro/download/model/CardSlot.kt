/*
 * Maps the driver and co-driver card slots to their one-byte codes.
 */
package com.renravik.drivers.dorretro.download.model

enum class CardSlot(val value: Byte) {
	DRIVER(0x01.toByte()),
	CO_DRIVER(0x02.toByte());

	val hexValue: String
		get() = "%02X".format(value)

	companion object {
		// A null or unmatched byte returns default.
		fun parse(byte: Byte?, default: CardSlot = DRIVER): CardSlot =
			entries.find { byte != null && it.value == byte } ?: default
	}
}
