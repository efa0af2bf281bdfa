/*
 * Turns a download command string into a card or mass request and serializes that request into a
 * concatenated list of data transfer requests. The mass variant emits one data transfer request
 * per enabled flag, while the card variant always emits a single card request. The command parser
 * checks the date range before handing it to createMassRequest.
 */
package com.renravik.drivers.dorretro.download.model

import app.wrapper.ByteArrayBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * A remote download request, serialized as a list of data transfer requests.
 */
sealed class RemoteDownloadRequest(val type: RemoteDownloadType) {

	/**
	 * The result is the data transfer requests concatenated with no outer header; toString of both
	 * variants prints it in hex.
	 */
	abstract fun toDownloadRequestListByteArray(): ByteArray

	/**
	 * Fields declare activitiesEnd before activitiesStart, and createMassRequest passes them
	 * positionally in that order.
	 */
	data class Mass(
		val interfaceVersion: Boolean,
		val overview: Boolean,
		val activities: Boolean,
		val eventsAndFaults: Boolean,
		val detailedSpeed: Boolean,
		val technicalData: Boolean,

		val activitiesEnd: DateTime,
		val activitiesStart: DateTime
	) : RemoteDownloadRequest(RemoteDownloadType.MASS) {

		override fun toDownloadRequestListByteArray(): ByteArray = ByteArray(0)
			.plus(ByteArrayBuilder().apply {
				// The order is fixed whatever the flags are; with every flag false the result is
				// empty.
				if (interfaceVersion) writeRaw(RemoteDownloadDataRequest.DownloadInterfaceVersion.toByteArray())
				if (overview) writeRaw(RemoteDownloadDataRequest.Overview.toByteArray())
				if (activities) writeRaw(RemoteDownloadDataRequest.Activities(activitiesStart, activitiesEnd).toByteArray())
				if (eventsAndFaults) writeRaw(RemoteDownloadDataRequest.EventsAndFaults.toByteArray())
				if (detailedSpeed) writeRaw(RemoteDownloadDataRequest.DetailedSpeed.toByteArray())
				if (technicalData) writeRaw(RemoteDownloadDataRequest.TechnicalData.toByteArray())
			}.toByteArray())

		override fun toString(): String = "mass (${toDownloadRequestListByteArray().toHexString()})"
	}

	data class Card(val slot: CardSlot) : RemoteDownloadRequest(RemoteDownloadType.CARD) {

		override fun toDownloadRequestListByteArray(): ByteArray = ByteArray(0)
			.plus(ByteArrayBuilder().apply {
				writeRaw(RemoteDownloadDataRequest.Card(slot).toByteArray())
			}.toByteArray())

		override fun toString(): String = "card (${toDownloadRequestListByteArray().toHexString()})"
	}

	companion object {

		@JvmStatic
		fun fromDownloadCommand(command: String): RemoteDownloadRequest {
			// An empty command fails on command[0] before any check here.
			return when (val period = command[0]) {

				'C' -> {
					// Only the second character is read; anything after it is ignored, and a bare
					// C means the driver slot.
					val slot = if (command.length >= 2) command[1] else '1'
					when (slot) {
						'1' -> createCardRequest(CardSlot.DRIVER)
						'2' -> createCardRequest(CardSlot.CO_DRIVER)
						else -> throw IllegalArgumentException("card slot $slot is unknown. Allowed values are 1 and 2")
					}
				}

				'M' -> {
					val clockVersion = DateTimeZone.UTC
					// Holds yesterday at UTC midnight; the default start is 28 days earlier.
					val today = DateTime.now(clockVersion).minusDays(1).withTimeAtStartOfDay()
					var start = today.minusDays(28).withTimeAtStartOfDay()
					var end = today
					// Characters 1 to 8 are the start as yyyyMMdd and 10 to 17 are the end, with
					// character 9 skipped. A 9-character command sets only the start and leaves
					// end at yesterday, while an 8-character one keeps both defaults.
					val startArg = if (command.length >= 9) command.substring(1..<9) else ""
					val endArg = if (command.length >= 18) command.substring(10..<18) else ""
					if (startArg.isNotEmpty()) {
						start = DateTimeFormat.forPattern("yyyyMMdd").withZone(clockVersion).parseDateTime(startArg).withTimeAtStartOfDay()
					}
					if (endArg.isNotEmpty()) {
						end = DateTimeFormat.forPattern("yyyyMMdd").withZone(clockVersion).parseDateTime(endArg).withTimeAtStartOfDay()
					}
					// Equal dates pass, but a start after yesterday with no end given fails here.
					if (end.isBefore(start)) throw IllegalArgumentException("end is before start")
					// Both dates must be at or before the current instant.
					if (start.millis <= System.currentTimeMillis() && end.withTimeAtStartOfDay().millis <= System.currentTimeMillis()) {
						createMassRequest(
							activitiesEnd = end,
							activitiesStart = start
						)
					} else {
						throw IllegalArgumentException("one of the dates is in the future")
					}
				}

				else -> throw IllegalArgumentException("download type $period is unknown. Allowed values are C and M")
			}
		}

		/** By default everything except the interface version is requested */
		fun createMassRequest(
			interfaceVersion: Boolean = false,
			overview: Boolean = true,
			activities: Boolean = true,
			eventsAndFaults: Boolean = true,
			detailedSpeed: Boolean = true,
			technicalData: Boolean = true,
			activitiesEnd: DateTime = DateTime.now(DateTimeZone.UTC).minusDays(1).withTimeAtStartOfDay(),
			activitiesStart: DateTime = activitiesEnd.minusDays(28).withTimeAtStartOfDay()
		) = Mass(
			interfaceVersion,
			overview,
			activities,
			eventsAndFaults,
			detailedSpeed,
			technicalData,
			activitiesEnd,
			activitiesStart
		)

		fun createCardRequest(slot: CardSlot = CardSlot.DRIVER) = Card(slot)
	}
}
