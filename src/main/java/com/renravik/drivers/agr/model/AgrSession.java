/*
 * Tracks the state of one AGR session, which can be set up for Belgium, the Netherlands or both.
 * The Netherlands side keeps up to two device ids in fixed slots, a count of ended transports and
 * two swap flags, and resetNetherlandsSettings clears them all. The Belgium side lives in an
 * AgrBelgiumSessionSettings object that resetBelgiumSettings replaces. Device lookups go through
 * AgrService.findDeviceById, and getAgrType derives the mode from the two configured flags, which
 * toString uses to choose which fields to print.
 */
package com.renravik.drivers.agr.model;

import android.util.Log;

import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.util.AppLogger;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import com.renravik.drivers.agr.model.AgrType;
import com.renravik.drivers.agr.model.LoadSelectionType;

public class AgrSession implements Serializable {

    public static String TAG = "AGR_SESSION";

    private AgrBelgiumSessionSettings belgiumSettings;

    public AgrSession(){
        this.belgiumSettings = new AgrBelgiumSessionSettings();
    }

    // Configured for Belgium or Netherlands or both

    private boolean configuredForBelgium;
    private boolean configuredForNetherlands;

    // Netherlands

    private int deviceOneId;
    private int deviceTwoId;
    private int endedTransportsCount = 0;

    // Shared
    private LoadSelectionType previousLoadSelectionType;
    /**
     * swappedAtLeastOnceDuringSession becomes true only through setRecentSwap and returns to false
     * only in resetNetherlandsSettings.
     */
    private boolean recentSwap;
    private boolean swappedAtLeastOnceDuringSession;

    /**
     * Puts the id into the first empty slot: starting from (0,0), adding 7 gives (7,0), adding 9
     * then gives (7,9), and a third id returns false. 0 is refused because it marks an empty slot,
     * and the same id added twice takes both slots. The device lookup only feeds the log line, so
     * an id with no known device is still added.
     */
    public boolean addDeviceIdToSession(int deviceId){

        if(deviceId == 0) return false;

        final SensorDevice sensorDevice = AgrService.findDeviceById(deviceId);

        if (getDeviceOneId() == 0) {
            setDeviceOneId(deviceId);
        } else if (getDeviceTwoId() == 0) {
            setDeviceTwoId(deviceId);
        } else {
            // Session is full
            return false;
        }

        if(sensorDevice != null) {
            AppLogger.info(TAG,  "> Added device to session: " + deviceId + ", Vehicle type: " + sensorDevice.getVehicleType());
        }

        return true;
    }

    /**
     * Both flags false also falls through to BOTH: (true,false) gives BELGIUM, (false,true) gives
     * NETHERLANDS, and every other pair gives BOTH.
     */
    public AgrType getAgrType(){

        if(configuredForBelgium && !configuredForNetherlands){
            return AgrType.BELGIUM;
        }else if(!configuredForBelgium && configuredForNetherlands){
            return AgrType.NETHERLANDS;
        }
        return AgrType.BOTH;

    }

    public LoadSelectionType getPreviousLoadSelectionType() {
        return previousLoadSelectionType;
    }

    public boolean isConfiguredForBelgium() {
        return configuredForBelgium;
    }

    public boolean isConfiguredForNetherlands() {
        return configuredForNetherlands;
    }

    /**
     * A device whose id is 0 matches whenever a slot is empty, since empty slots hold 0.
     */
    public boolean isDeviceInSession(SensorDevice sensorDevice){

        if(sensorDevice == null) return false;

        // Was this device in current session ?
        return sensorDevice.getDeviceId() == deviceOneId || sensorDevice.getDeviceId() == deviceTwoId;
    }
    /**
     * Intrinsics.areEqual compares with null handling, so a null vdm matches a device whose vdm
     * code is null; ids that AgrService can't find are skipped.
     */
    public boolean isVdmInSession(String vdm){

        SensorDevice deviceOne = AgrService.findDeviceById(deviceOneId);
        SensorDevice deviceTwo = AgrService.findDeviceById(deviceTwoId);

        if(deviceOne != null && Intrinsics.areEqual(deviceOne.getVdmCode(), vdm)){
            return true;
        }
        if(deviceTwo != null){
            return Intrinsics.areEqual(deviceTwo.getVdmCode(), vdm);
        }
        return false;
    }

    public void resetBelgiumSettings(){
        belgiumSettings = new AgrBelgiumSessionSettings();
    }

    // Setters

    public void setPreviousLoadSelectionType(LoadSelectionType previousLoadSelectionType) {
        this.previousLoadSelectionType = previousLoadSelectionType;
    }
    /**
     * Any call, even with false, marks the session as swapped at least once.
     */
    public void setRecentSwap(boolean recentSwap) {
        this.recentSwap = recentSwap;
        this.swappedAtLeastOnceDuringSession = true;
        Log.d("AGR_SESSION", "SET RECENT SWAP " + recentSwap);
    }

    @Override
    public String toString() {

        // Branches on getAgrType, so a session with neither flag set prints in the combined form.
        if(getAgrType() == AgrType.NETHERLANDS){
            return "AgrSession{" +
                    "type=" + getAgrType() +
                    ", deviceOneId=" + deviceOneId +
                    ", deviceTwoId=" + deviceTwoId +
                    ", endedTransportsCount=" + endedTransportsCount +
                    '}';
        }else if(getAgrType() == AgrType.BELGIUM){
            return "AgrSession{" +
                    "type=" + getAgrType() +
                    ", madNumber= " + getBelgiumSettings().getMadNumber() +
                    ", device=" + getBelgiumSettings().getDevice() +
                    ", odometer=" + getBelgiumSettings().getOdometer() +
                    '}';
        }else {
            return "AgrSession{" +
                    "type=NETHERLANDS AND BELGIUM" +
                    ", deviceOneId=" + deviceOneId +
                    ", deviceTwoId=" + deviceTwoId +
                    ", endedTransportsCount=" + endedTransportsCount +
                    ", madNumber= " + getBelgiumSettings().getMadNumber() +
                    ", device=" + getBelgiumSettings().getDevice() +
                    ", odometer=" + getBelgiumSettings().getOdometer() +
                    '}';
        }

    }

    // Getters

    public AgrBelgiumSessionSettings getBelgiumSettings() {
        return belgiumSettings;
    }
    public int getDeviceOneId() {
        return deviceOneId;
    }

    public int getDeviceTwoId() {
        return deviceTwoId;
    }

    public int getEndedTransportsCount() {
        return endedTransportsCount;
    }
    public boolean isRecentSwap() {
        return recentSwap;
    }
    public boolean isSwappedAtLeastOnceDuringSession() {
        return swappedAtLeastOnceDuringSession;
    }

    // Methods

    public void increaseEndedTransportsCount(){
        this.endedTransportsCount++;
    }
    /**
     * Leaves the configured flags and the Belgium settings untouched; resetBelgiumSettings clears
     * the latter.
     */
    public void resetNetherlandsSettings(){
        deviceOneId = 0;
        deviceTwoId = 0;
        recentSwap = false;
        endedTransportsCount = 0;
        previousLoadSelectionType = null;
        swappedAtLeastOnceDuringSession = false;
    }

    public void setBelgiumSettings(AgrBelgiumSessionSettings belgiumSettings) {
        this.belgiumSettings = belgiumSettings;
    }

    public void setConfiguredForBelgium(boolean configuredForBelgium) {
        this.configuredForBelgium = configuredForBelgium;
    }

    public void setConfiguredForNetherlands(boolean configuredForNetherlands) {
        this.configuredForNetherlands = configuredForNetherlands;
    }

    public void setDeviceOneId(int deviceOneId) {
        this.deviceOneId = deviceOneId;
    }

    public void setDeviceTwoId(int deviceTwoId) {
        this.deviceTwoId = deviceTwoId;
    }

    public void setEndedTransportsCount(int endedTransportsCount) {
        this.endedTransportsCount = endedTransportsCount;
    }
}
