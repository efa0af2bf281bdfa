/*
 * Response with a message and a list of document names; Gson keys match the property names.
 */
package com.renravik.drivers.net.model

data class GetCtsDocumentNamesResponse(

    val message: String,
    val data: List<String>

)
