/*
 * Immutable request body for connecting by a two-factor code rather than a token, sending the
 * code, company id, optional fleetControlId, device identifier and cloud messaging token.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class ConnectDebugAppToIdPayload {
    /**
     * The JSON key "2fa" starts with a digit and cannot be a Java identifier, so the field carries
     * a different name.
     */
    @SerializedName("2fa")
    private final String twoFactorCode;
    @SerializedName("companyId")
    private final int companyId;
    /**
     * Boxed, so it may be null; Gson's defaults then leave it out of the JSON, while the primitive
     * companyId is always written, even as 0.
     */
    @SerializedName("fleetControlId")
    private final Integer fleetControlId;
    @SerializedName("deviceIdentifier")
    private final String deviceIdentifier;
    @SerializedName("cloudMessagingToken")
    private final String cloudMessagingToken;

    public ConnectDebugAppToIdPayload(String twoFactorCode, int companyId, Integer fleetControlId, String deviceIdentifier, String cloudMessagingToken) {
        this.twoFactorCode = twoFactorCode;
        this.companyId = companyId;
        this.fleetControlId = fleetControlId;
        this.deviceIdentifier = deviceIdentifier;
        this.cloudMessagingToken = cloudMessagingToken;
    }

    public String getCloudMessagingToken() {
        return cloudMessagingToken;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public Integer getFleetControlId() {
        return fleetControlId;
    }

    public String getTwoFactorCode() {
        return twoFactorCode;
    }
}
