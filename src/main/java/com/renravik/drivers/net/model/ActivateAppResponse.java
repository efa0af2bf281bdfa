package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * Reply to activation, carrying the token and company identity; all fields are final and set only
 * through the constructor.
 */
public class ActivateAppResponse {
    @b_2("token")
    private final String token;
    @b_2("companyName")
    private final String companyName;
    @b_2("companyId")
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
