/*
 * Immutable request body that moves an app id to this device, sending the device identifier,
 * token, app id and cloud messaging token under camelCase keys.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class MigrateAppPayload {
    @SerializedName("deviceIdentifier")
    private final String deviceIdentifier;
    @SerializedName("token")
    private final String token;
    @SerializedName("appId")
    private final int appId;
    @SerializedName("cloudMessagingToken")
    private final String cloudMessagingToken;

    /**
     * Arguments are stored unchecked; the order starts with deviceIdentifier, unlike
     * ConnectAppToIdPayload where token comes first, so positional mix-ups compile without error.
     */
    public MigrateAppPayload(String deviceIdentifier, String token, int appId, String cloudMessagingToken) {
        this.deviceIdentifier = deviceIdentifier;
        this.token = token;
        this.appId = appId;
        this.cloudMessagingToken = cloudMessagingToken;
    }

    public int getAppId() {
        return appId;
    }

    public String getCloudMessagingToken() {
        return cloudMessagingToken;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getToken() {
        return token;
    }
}
