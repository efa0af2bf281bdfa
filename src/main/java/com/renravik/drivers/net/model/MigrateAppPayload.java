package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * Request to move an existing app id to this device, using the token and a new cloud messaging
 * token.
 */
public class MigrateAppPayload {
    @b_2("deviceIdentifier")
    private final String deviceIdentifier;
    @b_2("token")
    private final String token;
    @b_2("appId")
    private final int appId;
    @b_2("cloudMessagingToken")
    private final String cloudMessagingToken;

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
