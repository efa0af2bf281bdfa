/*
 * Names the kinds of geographic reference, matched by Gson against the exact, case-sensitive
 * strings in @SerializedName.
 */
package com.renravik.drivers.otm;

import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;

public enum GeoReferenceType {
    @SerializedName("addressGeoReference") ADDRESS("addressGeoReference"),
    @SerializedName("tmcArrayGeoReference") TMC_ARRAY("tmcArrayGeoReference"),
    @SerializedName("tmcLocationGeoReference") TMC_LOCATION("tmcLocationGeoReference"),
    @SerializedName("openLRGeoReference") OPEN_LR("openLRGeoReference"),
    /**
     * Unlike the others this name starts with a capital, so JSON must use "Feature" exactly;
     * "feature" would not match.
     */
    @SerializedName("Feature") FEATURE("Feature"),
    @SerializedName("latLonArrayGeoReference") LAT_LON_ARRAY("latLonArrayGeoReference"),
    @SerializedName("latLonPointGeoReference") LAT_LON_POINT("latLonPointGeoReference");

    private final String value;

    GeoReferenceType(String str) {
        this.value = str;
    }

    /**
     * Shared list of the constants in declaration order, returned unchanged by getEntries.
     */
    private static final EnumEntries<GeoReferenceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<GeoReferenceType> getEntries() {
        return $ENTRIES;
    }
}
