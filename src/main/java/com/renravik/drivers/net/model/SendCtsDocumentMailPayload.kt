/*
 * Pairs an order number, sent under the key dosvlg, with a mail address.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as ProtoOption

data class SendCtsDocumentMailPayload(
    @ProtoOption("dosvlg")
    val orderNumber: String,
    @ProtoOption("email")
    val mail: String

)
