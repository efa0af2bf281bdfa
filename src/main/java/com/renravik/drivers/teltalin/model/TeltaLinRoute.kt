/*
 * Pairs a display name with a GeoReference point and keeps a fixed list of 16 such points for
 * debugging. toString returns only the name, while equality still compares both name and point.
 */
package com.renravik.drivers.teltalin.model

import com.renravik.drivers.otm.GeoReference

data class TeltaLinRoute(
    val name: String,
    val geoReference: GeoReference,
) {
    companion object {
        /**
         * Lives in the companion, so every caller shares this one read-only list. Each point gives
         * the values in the order the LatLongPoint constructor takes.
         */
        val DEBUG_ROUTES = listOf(
            TeltaLinRoute("Rotonde - Woerden", GeoReference.LatLongPoint(52.08029866240392, 4.898185070378986)),
            TeltaLinRoute("Rotonde - Linschoten", GeoReference.LatLongPoint(52.06069280080817, 4.908611635819141)),
            TeltaLinRoute("BP Express - Bergschenhoek", GeoReference.LatLongPoint(51.97940203324669, 4.496725572835638)),
            TeltaLinRoute("Oprit A13", GeoReference.LatLongPoint(51.95120787651055, 4.416240234125636)),
            TeltaLinRoute("Oprit A4", GeoReference.LatLongPoint(51.98264225676276, 4.331928935302545)),
            TeltaLinRoute("Afrit A4 - N470", GeoReference.LatLongPoint(51.983210782867, 4.327520641405738)),
            TeltaLinRoute("Rotonde N470", GeoReference.LatLongPoint(51.999874864764706, 4.405647144567878)),
            TeltaLinRoute("Testkantoor - Zoetermeer", GeoReference.LatLongPoint(52.04637582922982, 4.513342964266004)),
            TeltaLinRoute("Fresiaplein - Wassenaar", GeoReference.LatLongPoint(52.1442645118702, 4.413910240422229)),
            TeltaLinRoute("Zoetermeerse Rijweg - Zoetermeer", GeoReference.LatLongPoint(52.067162464368224, 4.3995880921051675)),
            TeltaLinRoute("Hoofdkantoor - Voorbeeldstad", GeoReference.LatLongPoint(52.12834539599018, 5.566302289253811)),
            TeltaLinRoute("Rotonde De Berekuil - Utrecht", GeoReference.LatLongPoint(52.0964250879824, 5.14438966255527)),
            TeltaLinRoute("Testwoning - Voorbeeldstad", GeoReference.LatLongPoint(52.03662241496676, 5.562110907266457)),
            TeltaLinRoute("Eetcafé De Sluis - Erp", GeoReference.LatLongPoint(51.57794738399139, 5.586231196978189)),
            TeltaLinRoute("Colonel Harry Kinnardbrug - Heeswijk Dinther", GeoReference.LatLongPoint(51.642789738290624, 5.465833966916338)),
            TeltaLinRoute("Shell Express - Zoetermeer", GeoReference.LatLongPoint(52.04132688294109, 4.540134399656664)),
        )
    }

    /**
     * Only the name is returned, so two routes with the same name but different points look alike
     * as text.
     */
    override fun toString(): String {
        return name
    }
}
