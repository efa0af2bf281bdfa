/*
 * Models the JSON payload that reports a vehicle's connection to a Flexbox unit through a Dongle.
 * The aliased Gson SerializedName annotation sets the JSON key on each backing field. Data comes
 * in only through the companion factory. It takes device messages that have already been received,
 * copies their fields into the nested Flexbox and Dongle records, and stamps the current time.
 * Because of this, every message except the optional BufAmMessage must be available before the
 * factory is called.
 */
package com.renravik.drivers.net.model

import app.message.BtVersionMessage
import app.message.BufAmMessage
import app.message.ExtendedVersionMessage
import app.message.PortDiagMessage
import com.google.gson.annotations.SerializedName as ProtoOption
import org.joda.time.DateTimeZone
import org.joda.time.DateTime

/**
 * flexbox and dongle are nullable in the model, but the factory below always fills both of them.
 */
data class ConnectedToFlexboxPayload(

    @field:ProtoOption("vehicleId")
    val vehicleId: Long,

    @field:ProtoOption("connectedAt")
    val connectedAt: Long,

    @field:ProtoOption("flexbox")
    val flexbox: Flexbox?,

    @field:ProtoOption("dongle")
    val dongle: Dongle?

) {

    /**
     * Each field is copied in the factory from a source field with a different name, for example
     * hwVersion from fmsId and kLine from diagnosticValue.
     */
    data class Flexbox(

        @field:ProtoOption("code")
        val code: String,

        @field:ProtoOption("serialNumber")
        val serialNumber: Int,

        @field:ProtoOption("dcfName")
        val dcfName: String,

        @field:ProtoOption("hwVersion")
        val hwVersion: Int,

        @field:ProtoOption("swVersion")
        val swVersion: Int,

        @field:ProtoOption("ddfVersion")
        val ddfVersion: Int,

        @field:ProtoOption("gdsVersion")
        val gdsVersion: Int,

        @field:ProtoOption("firmwareVersion")
        val firmwareVersion: Int,

        @field:ProtoOption("profile")
        val profile: String,

        @field:ProtoOption("can1")
        val can1: Int,

        @field:ProtoOption("can2")
        val can2: Int,

        @field:ProtoOption("kLine")
        val kLine: Int

    )

    /**
     * Built from a BtVersionMessage plus the MAC address passed to the factory; serialNumber takes
     * the message's startTime.
     */
    data class Dongle(

        @field:ProtoOption("macAddress")
        val macAddress: String,

        @field:ProtoOption("serialNumber")
        val serialNumber: Long,

        @field:ProtoOption("firmwareVersion")
        val firmwareVersion: Int,

        @field:ProtoOption("deviceId")
        val deviceId: Int,

        @field:ProtoOption("deviceName")
        val deviceName: String,

        @field:ProtoOption("bufferSize")
        val bufferSize: Int

    )

    companion object {

        /**
         * Flexbox values come from extendedVersionMessage and portDiagMessage, and Dongle values
         * come from bluetoothVersionMessage and bufAmMessage. The extended message's nullable
         * numbers fall back to 0, so a missing fmsId sends hwVersion 0 rather than null. A null
         * bufAmMessage likewise gives bufferSize 0.
         */
        fun fromDorretroMessages(vehicleId: Long,
                                 macAddress: String,
                                 extendedVersionMessage: ExtendedVersionMessage,
                                 bluetoothVersionMessage: BtVersionMessage,
                                 portDiagMessage: PortDiagMessage,
                                 bufAmMessage: BufAmMessage?): ConnectedToFlexboxPayload {
            // Epoch milliseconds of the moment this factory runs, not of the moment the messages
            // were received.
            val connectedAt = DateTime().withZone(DateTimeZone.getDefault()).millis
            return ConnectedToFlexboxPayload(
                vehicleId = vehicleId,
                connectedAt = connectedAt,
                flexbox = with(extendedVersionMessage) {
                    // with makes the extended message the receiver, so deviceCode, version,
                    // dcfName and suffix below are its properties, while portDiagMessage is named
                    // explicitly.
                    Flexbox(
                        code = deviceCode,
                        serialNumber = version,
                        dcfName = dcfName,
                        hwVersion = fmsId ?: 0,
                        swVersion = fmsRevision ?: 0,
                        ddfVersion = sysA ?: 0,
                        gdsVersion = sysB ?: 0,
                        firmwareVersion = sysC ?: 0,
                        profile = suffix,
                        can1 = portDiagMessage.portNumber,
                        can2 = portDiagMessage.faultCount,
                        kLine = portDiagMessage.diagnosticValue
                    )
                },
                dongle = Dongle(
                    macAddress = macAddress,
                    serialNumber = bluetoothVersionMessage.startTime,
                    firmwareVersion = bluetoothVersionMessage.major,
                    deviceId = bluetoothVersionMessage.minor,
                    deviceName = bluetoothVersionMessage.name,
                    bufferSize = bufAmMessage?.count ?: 0
                )
            )
        }

    }

}
