/*
 * Request body naming a document file to download; orderNumber is sent under the key dosvlg.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as ProtoOption

data class DownloadCtsDocumentPayload(

    @field:ProtoOption("dosvlg")
    val orderNumber: String,

    @field:ProtoOption("filename")
    val fileName: String

)
