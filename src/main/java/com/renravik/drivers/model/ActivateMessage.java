/*
 * Formats an activation record. The constructor keeps the activation code itself and stores the
 * other five values through the inherited Message setters, and toString joins them into one
 * comma-separated line.
 */
package com.renravik.drivers.model;

public class ActivateMessage extends Message {
    protected String activationCode;

    public ActivateMessage(String activationCode, String imei, String versionCode,
                           String providerName, String providerNumber, String versionName) {
        this.activationCode = activationCode;
        setImei(imei);
        setVersionCode(versionCode);
        setProviderName(providerName);
        setProviderNumber(providerNumber);
        setVersionName(versionName);
    }

    @Override
    public String toString() {
        // Field order is fixed by this concatenation, and any null value appears as the text null.
        return "$APP," + getIMEI() + ",ID," + getVersionCode() + "," + activationCode + "," + getProviderName() + "," +
                getProviderNumber() + "," + getVersionName();
    }
}
