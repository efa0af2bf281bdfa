package com.renravik.drivers.model;

import sa.i6_2;

import ze.b_2;

/**
 * Contents of an activation QR code; field names come from the annotation values, not the Java
 * names.
 */
public class ActivationQR {
    @b_2("token")
    private final String token;
    @b_2("appId")
    private final int    appId;
    @b_2("companyId")
    private final int    companyId;
    @b_2("companyName")
    private final String companyName;

    public ActivationQR(String token, int appId, int companyId, String companyName) {
        this.token = token;
        this.appId = appId;
        this.companyId = companyId;
        this.companyName = companyName;
    }

    /**
     * True only when every field is filled; a zero appId or companyId counts as missing.
     */
    public boolean isNotEmpty() {
        return i6_2.C(token) && appId != 0 && companyId != 0 && i6_2.C(companyName);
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
