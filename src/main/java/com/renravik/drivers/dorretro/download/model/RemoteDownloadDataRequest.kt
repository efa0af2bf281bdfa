/*
 * Serializes and parses data transfer requests, each laid out as a TRTP byte, a length byte and
 * that many bytes of request information. Serialization goes through toByteArray, which subclasses
 * override when they carry information. Parsing runs the other way: parseRequestList cuts a
 * concatenated list into single requests, and parseRequest picks the request type from each one's
 * first byte.
 */
package com.renravik.drivers.dorretro.download.model

import app.wrapper.ByteArrayBuilder
import org.joda.time.DateTime

/**
 * Represents a data transfer request.
 * The format is: TRTP, length, request information
 */
sealed class RemoteDownloadDataRequest(val type: DataTransferRequestType) {

	/** request information is empty */
	open fun toByteArray(): ByteArray = ByteArray(0)
		.plus(ByteArrayBuilder().apply {
			writeBytes(type.trtp)
			// Zero length, so the parameterless objects send only their TRTP and this byte.
			writeByte(0)
		}.toByteArray())

	/** request information consists of the start time (argument 2) and the end time (argument 3) */
	class Activities(
		val start: DateTime,
		val end: DateTime
	) : RemoteDownloadDataRequest(DataTransferRequestType.ACTIVITIES) {

		override fun toByteArray(): ByteArray = ByteArray(0)
			.plus(ByteArrayBuilder().apply {
				payload.write(byteArrayOf(type.trtp))

				val startBytes = byteArrayOf(0x02, *TimeReal.fromDateTime(start).value)
				val endBytes = byteArrayOf(0x03, *TimeReal.fromDateTime(end).value)

				// Length counts both tagged times; the parser below expects four-byte times, which
				// gives 5 + 5 = 10.
				writeByte(startBytes.size + endBytes.size)
				writeRaw(startBytes)
				writeRaw(endBytes)
			}.toByteArray())
	}

	/** request information consists of the card slot */
	class Card(val slot: CardSlot) : RemoteDownloadDataRequest(DataTransferRequestType.CARD) {

		override fun toByteArray(): ByteArray = ByteArray(0)
			.plus(ByteArrayBuilder().apply {
				writeBytes(type.trtp)
				writeByte(1)
				writeBytes(slot.value)
			}.toByteArray())
	}

	object DownloadInterfaceVersion : RemoteDownloadDataRequest(DataTransferRequestType.DOWNLOAD_INTERFACE_VERSION)
	object Overview : RemoteDownloadDataRequest(DataTransferRequestType.OVERVIEW)
	object EventsAndFaults : RemoteDownloadDataRequest(DataTransferRequestType.EVENTS_AND_FAULTS)
	object DetailedSpeed : RemoteDownloadDataRequest(DataTransferRequestType.DETAILED_SPEED)
	object TechnicalData : RemoteDownloadDataRequest(DataTransferRequestType.TECHNICAL_DATA)

	companion object {

		private fun parseRequest(bytes: ByteArray): RemoteDownloadDataRequest {
			val trtp = DataTransferRequestType.fromRequest(bytes[0])
			return when (trtp) {
				DataTransferRequestType.DOWNLOAD_INTERFACE_VERSION -> DownloadInterfaceVersion
				DataTransferRequestType.OVERVIEW -> Overview
				DataTransferRequestType.ACTIVITIES -> {
					// Offsets assume the layout TRTP, length, 0x02, four start bytes, 0x03, four
					// end bytes; the tag bytes at 2 and 7 are not checked.
					val startRange = 3..6
					val endRange = 8..11
					val start = TimeReal(bytes.sliceArray(startRange)).toDateTime()
					val end = TimeReal(bytes.sliceArray(endRange)).toDateTime()
					Activities(start, end)
				}

				DataTransferRequestType.EVENTS_AND_FAULTS -> EventsAndFaults
				DataTransferRequestType.DETAILED_SPEED -> DetailedSpeed
				DataTransferRequestType.TECHNICAL_DATA -> TechnicalData
				DataTransferRequestType.CARD -> {
					// Index 2 is the first information byte, the slot; an unknown value becomes
					// DRIVER.
					val cardSlot = CardSlot.parse(bytes[2])
					Card(cardSlot)
				}
			}
		}

		fun parseRequestList(downloadRequestList: ByteArray): List<RemoteDownloadDataRequest> {
			val requests = mutableListOf<ByteArray>()
			val reader = downloadRequestList.iterator()
			// The loop reads before it checks, so the input must hold at least one request, and a
			// length running past the end makes nextByte throw.
			do {
				val tag = reader.nextByte()
				val length = reader.nextByte()
				val bytes = (1..length).map { reader.nextByte() }.toByteArray()
				// Tag and length are put back so parseRequest can index from the start of each
				// request.
				requests.add(byteArrayOf(tag, length) + bytes)
			} while (reader.hasNext())
			return requests.map(::parseRequest)
		}
	}
}
