/*
 * Represents a client account parsed from a text response. create drops a fixed 13-character
 * prefix, splits the rest on commas, and reads the activation code, name, latest mobile id and
 * location interval in seconds, which it stores as milliseconds. isCharterMessage tests the name
 * against a fixed prefix pattern.
 */
package com.renravik.drivers.model;

import com.renravik.drivers.util.AppSettings;


import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public class Client {
    /**
     * Matches a name that starts with four digits followed by the literal text HASH, such as
     * "1234HASH"; any text may follow.
     */
    private static final String CHARTER_REGEX = "^[0-9]{4}HASH";
    private int id;

    private String name;

    private String activationCode;

    private String latestMobileId;

    private int locationInterval;

    public Client(){}

    /**
     * Returns null for a null or blank response, or for one that contains "error" anywhere.
     * Otherwise the response must be at least 13 characters long and give four comma-separated
     * fields after that prefix, or substring or the array indexing throws.
     */
    public static Client create(String response) {
        if ((response == null || StringsKt.isBlank(response)))
            return null;
        if (response.contains("error")) {
            return null;
        } else {
            String customerInfo = response.substring(13);
            String[] info = customerInfo.split(",");
            String activationCode = info[0];
            String name = info[1];
            String latestMobileId = info[2];
            String locationIntervalString = info[3];
            Integer seconds = locationIntervalString == null ? null : StringsKt.toIntOrNull(locationIntervalString);
            // Seconds become milliseconds: "30" gives 30000. A value that is not a number falls
            // back to DEFAULT_LOCATION_INTERVAL, truncated to whole seconds by the
            // divide-then-multiply. Values above 2147483 seconds overflow int.
            int locationInterval = (seconds == null ? (int) AppSettings.DEFAULT_LOCATION_INTERVAL / 1000 : seconds) * 1000;
            return new Client(name, activationCode, latestMobileId, locationInterval);
        }
    }

    /**
     * lookingAt needs only the start of the name to match; a null name would make matcher throw.
     */
    public boolean isCharterMessage() {
        return Pattern.compile(CHARTER_REGEX).matcher(getName()).lookingAt();
    }

    /**
     * Leaves out locationInterval, unlike toString, which returns only the name.
     */
    public String print() {
        return "Client{" + "id=" + this.id + ", name='" + this.name + '\'' + ", activationCode='" +
               this.activationCode + '\'' + ", latestMobileId=" + this.latestMobileId + '}';
    }

    public Client(String name, String activationCode, String latestMobileId, int locationInterval) {
        this.name = name;
        this.activationCode = activationCode;
        this.latestMobileId = latestMobileId;
        this.locationInterval = locationInterval;
    }

    public String getActivationCode() {
        return activationCode;
    }

    /**
     * create never sets id, so it stays 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public String getLatestMobileId() {
        return latestMobileId;
    }

    public int getLocationInterval() {
        return locationInterval;
    }

    public String getName() {
        return name;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatestMobileId(String latestMobileId) {
        this.latestMobileId = latestMobileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
