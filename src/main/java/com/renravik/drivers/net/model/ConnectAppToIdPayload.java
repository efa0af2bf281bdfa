/*
 * Immutable request body that ties this device to an app id, sending the token, company id, app
 * id, device identifier and cloud messaging token under camelCase keys.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class ConnectAppToIdPayload {
    @SerializedName("token")
    private final String token;
    /**
     * Primitive ints are always serialized, even as 0, whereas a null string field is dropped
     * under Gson's default settings.
     */
    @SerializedName("companyId")
    private final int companyId;
    @SerializedName("appId")
    private final int appId;
    @SerializedName("deviceIdentifier")
    private final String deviceIdentifier;
    @SerializedName("cloudMessagingToken")
    private final String cloudMessagingToken;

    /**
     * Values are stored unchecked; the argument order differs from MigrateAppPayload, where
     * deviceIdentifier comes first, so positional mix-ups still compile.
     */
    public ConnectAppToIdPayload(String token, int companyId, int appId, String deviceIdentifier, String cloudMessagingToken) {
        this.token = token;
        this.companyId = companyId;
        this.appId = appId;
        this.deviceIdentifier = deviceIdentifier;
        this.cloudMessagingToken = cloudMessagingToken;
    }

    public int getAppId() {
        return appId;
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

    public String getToken() {
        return token;
    }
}
