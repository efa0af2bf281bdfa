/*
 * Holds the app id, device id and driver number that setBaseData attaches to every message; Gson
 * writes all three fields under "origin".
 */
package com.renravik.drivers.model.api;

public class MessageOrigin {

    private String deviceId;
    private String driverNumber;

    public MessageOrigin(int appId, String deviceId, String driverNumber) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.driverNumber = driverNumber;
    }

    private int appId;

    public int getAppId() {
        return this.appId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDriverNumber() {
        return this.driverNumber;
    }
}
