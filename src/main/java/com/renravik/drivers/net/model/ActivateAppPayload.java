package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * Request body for app activation; each field is serialized under the key named in its b_2
 * annotation, so renaming a Java field leaves the wire format unchanged.
 */
public class ActivateAppPayload {
    @b_2("activationCode")
    private final String activationCode;
    @b_2("dayCode")
    private final String dayCode;
    @b_2("deviceIdentifier")
    private final String deviceIdentifier;

    public ActivateAppPayload(String activationCode, String dayCode, String deviceIdentifier) {
        this.activationCode = activationCode;
        this.dayCode = dayCode;
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getDayCode() {
        return dayCode;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }
}
