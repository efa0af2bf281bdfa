/*
 * Lists fuel kinds, serialized by Gson through each @SerializedName string, with getValue
 * returning that same string for use outside JSON.
 */
package com.renravik.drivers.otm;

import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;

public enum FuelType {
    @SerializedName("petrol") PETROL("petrol"),
    @SerializedName("diesel") DIESEL("diesel"),
    @SerializedName("electricity") ELECTRICITY("electricity"),
    @SerializedName("hydrogen") HYDROGEN("hydrogen"),
    @SerializedName("lng") LNG("lng"),
    @SerializedName("cng") CNG("cng"),
    @SerializedName("adBlue") AD_BLUE("adBlue"),
    @SerializedName("other") OTHER("other");

    /**
     * values() is safe here because enum constants are always initialized before the other static
     * fields.
     */
    private static final EnumEntries<FuelType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FuelType(String str) {
        this.value = str;
    }

    public static EnumEntries<FuelType> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
