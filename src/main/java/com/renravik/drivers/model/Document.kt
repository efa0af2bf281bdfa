/*
 * Describes a downloadable document as received in JSON.
 */
package com.renravik.drivers.model

import com.google.gson.annotations.SerializedName
import com.renravik.drivers.enums.DocumentType
import org.joda.time.DateTime

/**
 * Only the first four properties carry SerializedName keys; documentType has none and defaults to
 * GENERAL when constructed.
 */
data class Document(
    @field:SerializedName("Id")
    val id:String?,
    @field:SerializedName("FileName")
    val name: String,
    @field:SerializedName("DownloadLink")
    val downloadLink: String,
    @field:SerializedName("LastModified")
    val lastModified: DateTime,
    var documentType: DocumentType = DocumentType.GENERAL
)
