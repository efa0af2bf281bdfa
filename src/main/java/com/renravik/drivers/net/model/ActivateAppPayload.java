/*
 * Immutable request body whose three strings Gson writes under the activationCode, dayCode and
 * deviceIdentifier keys; the values are set once in the constructor and only read back through
 * getters.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class ActivateAppPayload {
    @SerializedName("activationCode")
    private final String activationCode;
    @SerializedName("dayCode")
    private final String dayCode;
    @SerializedName("deviceIdentifier")
    private final String deviceIdentifier;

    /**
     * Arguments are stored as given, with no null or blank checks.
     */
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
