/*
 * Builds the $BPT line from an activation code, the driver number, and the device and version
 * fields inherited from Message.
 */
package com.renravik.drivers.model;

public class PreviewMessage extends Message {
    /**
     * Kept only in this class, because Message has no activation code field.
     */
    private String activationCode;

    public PreviewMessage(String activationCode, String driverNumber, String imei, String versionCode, String providerName, String providerNumber, String versionName) {
        this.activationCode = activationCode;
        setDriverNumber(driverNumber);
        setImei(imei);
        setVersionCode(versionCode);
        setProviderName(providerName);
        setProviderNumber(providerNumber);
        setVersionName(versionName);
    }

    @Override
    public String toString() {
        // The driver number is the last field, and no checksum is appended here.
        return "$BPT," + getIMEI() + ",ID," + getVersionCode() + "," + this.activationCode + "," + getProviderName() + "," + getProviderNumber() + "," + getVersionName() + "," + getDriverNumber();
    }
}
