/*
 * Stores the fields of one CAN message: opcode, device id, variable id and index, a value, a
 * send-attempt counter, a timestamp and optional raw bytes. The constructor stamps the creation
 * time. Setters let callers adjust any field later, and toString renders the numeric fields in hex
 * for logging.
 */
package com.renravik.drivers.agr.model;

import java.io.Serializable;

import org.joda.time.DateTime;

public class CanMessage implements Serializable {
    private int opcode;
    private int deviceId;
    private int varId;
    private int varIndex;
    private long value;
    /**
     * Starts at 0. It only changes through increaseSendAttempts, which adds one, or through
     * setSendAttempts, which overwrites it.
     */
    private int sendAttempts;
    private DateTime time;
    /**
     * Stays null unless setRawData is called. The array reference is stored and returned as is, so
     * callers share the same array.
     */
    private byte[] rawData;

    public CanMessage(int opcode, int deviceId, int varId, int varIndex, long value) {
        this.opcode = opcode;
        this.deviceId = deviceId;
        this.varId = varId;
        this.varIndex = varIndex;
        this.value = value;
        // The time defaults to the moment of construction; setTime can replace it.
        this.time = new DateTime();
    }

    public DateTime getTime() {
        return time;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Only the clock time HH:mm:ss is printed, and value is cast to int before hex formatting,
        // so only its low 32 bits show. For example, 0x1000000FF prints as ff. A null time throws
        // NullPointerException here.
        return "[" + time.toString("HH:mm:ss") + "] Opcode: " + Integer.toHexString(opcode) + ",  Device ID: " + Integer.toHexString(deviceId) + ", Var ID: " + Integer.toHexString(varId) + ", Var Index: " + Integer.toHexString(varIndex) + ", Value: " + Integer.toHexString((int) value);
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getOpcode() {
        return opcode;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public int getSendAttempts() {
        return sendAttempts;
    }

    public long getValue() {
        return value;
    }

    public int getVarId() {
        return varId;
    }

    public int getVarIndex() {
        return varIndex;
    }

    public void increaseSendAttempts() {
        sendAttempts++;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpcode(int opcode) {
        this.opcode = opcode;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public void setSendAttempts(int sendAttempts) {
        this.sendAttempts = sendAttempts;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setVarId(int varId) {
        this.varId = varId;
    }

    public void setVarIndex(int varIndex) {
        this.varIndex = varIndex;
    }
}
