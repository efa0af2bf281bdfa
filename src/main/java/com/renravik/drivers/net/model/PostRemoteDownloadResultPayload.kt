/*
 * Carries the outcome of a remote download as a Gson-serialized body, and several property names
 * differ from their JSON keys, such as downloadType sent as fileType and timestamp as
 * msgTimestamp.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as ProtoOption

/**
 * File name, file content and DDD identifier are nullable, and Gson leaves null fields out of its
 * output by default.
 */
data class PostRemoteDownloadResultPayload(

    @ProtoOption("msgTimestamp")
    val timestamp: Long,

    @ProtoOption("flexBoxSerialNumber")
    val flexboxSerialNumber: String,

    @ProtoOption("fileType")
    val downloadType: String,


    @ProtoOption("result")
    val downloadResult: String,


    @ProtoOption("employeeId")
    val employeeId: Long,

    @ProtoOption("vehicleId")
    val vehicleId: Long,


    @ProtoOption("fileName")
    val fileName: String?,


    @ProtoOption("fileContent")
    val fileContent: String?,


    @ProtoOption("dddIdentifier")
    val dddIdentifier: String?,


    @ProtoOption("version")
    val version : String,


)
