/*
 * Immutable record of eleven string values, turned into JSON with the shared Gson from
 * AppContainer. toString produces the JSON text, and toJsonObject parses that text back into a
 * JsonObject, so both outputs always carry the same keys and values.
 */
package com.renravik.drivers.model;

import com.renravik.drivers.util.AppContainer;

import com.google.gson.JsonObject;

public final class OrgafertMessage {
    /**
     * All fields are final and set once in the constructor, so an instance never changes after
     * construction.
     */
    private final String cmrNummer;
    private final String actieType;
    private final String dateTime;
    private final String vdmNummer;
    private final String potNummer;
    private final String kenteken;
    private final String ritNummer;
    private final String brutoGewicht;
    private final String eigenGewicht;
    private final String nettoGewicht;
    private final String dekselNummer;

    /**
     * The arguments come in a different order from the field declarations: ritNummer first,
     * kenteken last, and the weights as eigen, bruto, netto. All of them are Strings, so swapping
     * two compiles without error, and callers must follow this order.
     */
    public OrgafertMessage(String ritNummer, String actieType, String dateTime, String cmrNummer, String vdmNummer, String potNummer, String dekselNummer, String eigenGewicht, String brutoGewicht, String nettoGewicht, String kenteken) {
        this.ritNummer = ritNummer;
        this.actieType = actieType;
        this.dateTime = dateTime;
        this.cmrNummer = cmrNummer;
        this.vdmNummer = vdmNummer;
        this.potNummer = potNummer;
        this.dekselNummer = dekselNummer;
        this.eigenGewicht = eigenGewicht;
        this.brutoGewicht = brutoGewicht;
        this.nettoGewicht = nettoGewicht;
        this.kenteken = kenteken;
    }

    public final JsonObject toJsonObject() {
        // Round trip: the fields are serialised with the shared Gson and the JSON is read back as
        // JsonObject. The field names decide the JSON keys, so renaming one changes the output.
        Object jsonObject = AppContainer.gson.fromJson(toString(), JsonObject.class);
        return (JsonObject) jsonObject;
    }

    @Override
    public String toString() {
        // toJsonObject parses exactly this string, so any change to the shared Gson setup affects
        // both methods.
        String json = AppContainer.gson.toJson(this);
        return json;
    }

    public final String getActieType() {
        return this.actieType;
    }

    public final String getBrutoGewicht() {
        return this.brutoGewicht;
    }

    public final String getCmrNummer() {
        return this.cmrNummer;
    }

    public final String getDateTime() {
        return this.dateTime;
    }

    public final String getDekselNummer() {
        return this.dekselNummer;
    }

    public final String getEigenGewicht() {
        return this.eigenGewicht;
    }

    public final String getKenteken() {
        return this.kenteken;
    }

    public final String getNettoGewicht() {
        return this.nettoGewicht;
    }

    public final String getPotNummer() {
        return this.potNummer;
    }

    public final String getRitNummer() {
        return this.ritNummer;
    }

    public final String getVdmNummer() {
        return this.vdmNummer;
    }
}
