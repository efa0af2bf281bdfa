/*
 * Immutable result of an activation call, carrying a token, a company name and a numeric company
 * id read from the camelCase keys named in the annotations.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class ActivateAppResponse {
    @SerializedName("token")
    private final String token;
    @SerializedName("companyName")
    private final String companyName;
    /**
     * Primitive, so a reply without companyId yields 0 rather than null.
     */
    @SerializedName("companyId")
    private final int companyId;

    public ActivateAppResponse(String token, String companyName, int companyId) {
        this.token = token;
        this.companyName = companyName;
        this.companyId = companyId;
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
