/*
 * Records one logged message as a timestamp, a received flag and five text fields: device id,
 * opcode, var id, var index and value. The constructor sets all seven and each setter replaces one
 * afterwards. Values are kept as strings exactly as passed, with no parsing or checks.
 */
package com.renravik.drivers.agr.model;

import org.joda.time.DateTime;

public class AgrCanLog {

    private DateTime time;
    private boolean received;
    private String deviceId;
    private String opcode;
    private String varId;
    private String varIndex;
    private String value;

    /**
     * Takes every field in declaration order; null strings are stored as they are.
     */
    public AgrCanLog(DateTime time, boolean received, String deviceId, String opcode, String varId, String varIndex, String value) {
        this.time = time;
        this.received = received;
        this.deviceId = deviceId;
        this.opcode = opcode;
        this.varId = varId;
        this.varIndex = varIndex;
        this.value = value;
    }

    public DateTime getTime() {
        return time;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOpcode() {
        return opcode;
    }

    public String getValue() {
        return value;
    }

    public String getVarId() {
        return varId;
    }

    public String getVarIndex() {
        return varIndex;
    }

    public boolean isReceived() {
        return received;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVarId(String varId) {
        this.varId = varId;
    }

    public void setVarIndex(String varIndex) {
        this.varIndex = varIndex;
    }
}
