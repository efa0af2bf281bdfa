package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as ProtoOption

/**
 * Representación de qué descargas hay que hacer según la respuesta que se
 * obtenga del backend.
 */
data class NecessaryDownloadsResponse(

    /**
     * Indica si hay que descargar masas.
     */
    @ProtoOption("mass")
    val mass: Long? = null,

    /**
     * Indica si hay que descargar nueva información de tarjetas.
     */
    @ProtoOption("card")
    val card: Boolean,

    )
