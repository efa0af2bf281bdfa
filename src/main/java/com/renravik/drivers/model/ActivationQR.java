/*
 * Holds the four values of an activation QR payload, which Gson maps from the JSON keys token,
 * appId, companyId and companyName onto final fields; isNotEmpty tells whether all four carry
 * usable data.
 */
package com.renravik.drivers.model;

import kotlin.text.StringsKt;

import com.google.gson.annotations.SerializedName;

public class ActivationQR {
    @SerializedName("token")
    private final String token;
    @SerializedName("appId")
    private final int    appId;
    @SerializedName("companyId")
    private final int    companyId;
    @SerializedName("companyName")
    private final String companyName;

    public ActivationQR(String token, int appId, int companyId, String companyName) {
        this.token = token;
        this.appId = appId;
        this.companyId = companyId;
        this.companyName = companyName;
    }

    /**
     * True only when token and company name are non-null and not whitespace-only and both ids are
     * non-zero; for example, appId 0 or a companyName of "  " makes it false.
     */
    public boolean isNotEmpty() {
        return (token != null && !StringsKt.isBlank(token)) && appId != 0 && companyId != 0 && (companyName != null && !StringsKt.isBlank(companyName));
    }

    public int getAppId() {
        return appId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getToken() {
        return token;
    }
}
