package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * Request that binds this device to an app id within a company, and registers the cloud messaging
 * token so pushes can reach it.
 */
public class ConnectAppToIdPayload {
    @b_2("token")
    private final String token;
    @b_2("companyId")
    private final int companyId;
    @b_2("appId")
    private final int appId;
    @b_2("deviceIdentifier")
    private final String deviceIdentifier;
    @b_2("cloudMessagingToken")
    private final String cloudMessagingToken;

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
