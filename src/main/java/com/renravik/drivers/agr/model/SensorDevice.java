/*
 * Tracks the state of one sensor device: pressure readings and limits, vehicle type, queues of
 * vdm, pot and lid codes, the AGR state, load and unload times and places, weight, disturbance
 * flags, and a copy of the data taken before a swap. Setters for incoming readings refresh the
 * timestamp and alive flag through updateTimestampAndMarkAlive. resetSessionVariables clears the
 * trip data but keeps the id, name, limits and vehicle type. The code lists act as queues: the
 * head is the current code, switchToNextVdm pops all three heads together, and swapVDMData
 * exchanges trip data with another device and marks that device's next LNV as a swap.
 */
package com.renravik.drivers.agr.model;

import android.content.Context;
import android.location.Location;

import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLogger;

import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.PressureState;
import com.renravik.drivers.agr.model.VehicleType;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class SensorDevice implements Serializable {
    public static String TAG = "AGR_SENSOR_DEVICE";
    private int deviceId;
    /**
     * This placeholder name stays until setName is called; resetSessionVariables does not restore
     * it.
     */
    private String name = "Naamloos";
    /**
     * Set true by the constructor and by every reading setter. Only setAlive can make it false.
     */
    private boolean alive;

    /**
     * This is the time of the last reading, refreshed by updateTimestampAndMarkAlive or set
     * directly through setTimestamp.
     */
    private DateTime timestamp;
    private long pressureValue;
    private long lowPressureLimit;
    private long highPressureLimit;
    private VehicleType vehicleType = VehicleType.UNKNOWN;

    /**
     * No method in this class assigns vdmCode, potCode or lidCode. They are only read by the
     * getOld getters and nulled by the removeOld methods, while the current codes live in the
     * lists.
     */
    private String vdmCode;
    /**
     * The accessors still check these lists for null, because a deserialized instance can skip
     * field initializers.
     */
    private LinkedList<String> vdmCodes = new LinkedList<>();
    private String potCode;
    private LinkedList<String> potCodes = new LinkedList<>();
    private String lidCode;
    private LinkedList<String> lidCodes = new LinkedList<>();

    /**
     * Starts at REST and returns there on reset. Both swapVDMData and switchToNextVdm set it to
     * WAIT_FOR_LOAD_SIGNAL.
     */
    private AgrState agrState = AgrState.REST;
    /**
     * This is null until the first setPressureState call or a reset, which sets
     * PRESSURE_STATE_BELOW_LOW_LIMIT.
     */
    private PressureState pressureState;
    private int loadCount; //Aantal stortingen voor de weegregel
    private int unloadCount;
    private boolean canDisturbance;
    private boolean gpsDisturbance;
    private boolean transportEnded; //Melding ontvangen van het lossen van de laatste pot
    private boolean transportEndedConfirmed; //Volledige cyclus van afleveren en weergeven juiste text bij melding

    private Location loadLocation;
    private Location unloadLocation;
    private DateTime loadDateTime;
    private DateTime unloadDateTime;
    private int weight;
    private String weegbonQuestionAnswer;
    private boolean bouncingCheckInProgress = false;
    private boolean fullyLoaded = false;
    /**
     * Because it is transient, serialization drops it and a restored device holds null here.
     */
    private transient JSONObject lastLNV;
    private boolean sentEndTransportStatus;
    private boolean conveyorBelt = false;
    /**
     * The before-swap fields are filled only by swapVDMData and cleared by resetSessionVariables.
     */
    private String beforeSwapVdmCode;
    private String beforeSwapPotCode;
    private String beforeSwapLidCode;
    private Location beforeSwapLoadLocation;
    private Location beforeSwapUnloadLocation;
    private DateTime beforeSwapLoadDateTime;
    private DateTime beforeSwapUnloadDateTime;
    private int beforeSwapWeight;
    /**
     * swapVDMData sets this on the other device. It is cleared only by resetSessionVariables or
     * the setter.
     */
    private boolean nextLNVisSwap;


    /**
     * The timestamp and alive flag are set at once, so a newly created device counts as just heard
     * from.
     */
    public SensorDevice(int id) {
        this.deviceId = id;
        this.timestamp = new DateTime();
        alive = true;
    }

    /**
     * Appends at the tail, leaving the head as the current code. A null argument is stored as an
     * element.
     */
    public void addLidCode(String lidCode) {
        if (lidCodes == null) {
            lidCodes = new LinkedList<>();
        }
        lidCodes.add(lidCode);
    }

    public void addPotCode(String potCode) {
        if (potCodes == null) {
            potCodes = new LinkedList<>();
        }
        potCodes.add(potCode);
    }

    public void addVdmCode(String vdmCode) {
        if (vdmCodes == null) {
            vdmCodes = new LinkedList<>();
        }
        vdmCodes.add(vdmCode);
    }

    public AgrState getAgrState() {
        return agrState;
    }

    public DateTime getBeforeSwapLoadDateTime() {
        return beforeSwapLoadDateTime;
    }

    public DateTime getBeforeSwapUnloadDateTime() {
        return beforeSwapUnloadDateTime;
    }

    /**
     * Returns the head without removing it. It returns null when the list is null or empty.
     */
    public String getLidCode() {
        if (lidCodes == null) {
            return null;
        }
        return !lidCodes.isEmpty() ? lidCodes.get(0) : null;
    }

    /**
     * Returns the live list, so changes to it affect this device. When the field is null, a fresh
     * list is returned but not stored, so anything added to it is lost.
     */
    public List<String> getLidCodes() {
        return lidCodes == null ? new LinkedList<>() : this.lidCodes;
    }

    public DateTime getLoadDateTime() {
        return loadDateTime;
    }

    public String getPotCode() {
        if (potCodes == null) {
            return null;
        }
        return !potCodes.isEmpty() ? potCodes.get(0) : null;
    }

    public List<String> getPotCodes() {
        return potCodes == null ? new LinkedList<>() : potCodes;
    }

    public PressureState getPressureState() {
        return pressureState;
    }

    //1 decimal behouden (Voor de leesbaarheid)
    public double getRoundedPressureValue() {
        // The divide and multiply by 10 cancel out, so the result is the raw value rounded and
        // divided by 10. For example, 1234 rounds to 1234 and returns 123.4.
        return Math.round((double) getPressureValue() / 10 * 10) / 10.0;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public DateTime getUnloadDateTime() {
        return unloadDateTime;
    }

    public String getVdmCode() {
        if (vdmCodes == null) {
            return (null);
        }
        return !vdmCodes.isEmpty() ? this.vdmCodes.get(0) : null;
    }

    /**
     * Unlike the lid and pot getters, this one exposes the LinkedList type. It returns the live
     * list, or an unstored empty one when the field is null.
     */
    public LinkedList<String> getVdmCodes() {
        return (vdmCodes == null) ? new LinkedList<>() : vdmCodes;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void resetLidCodes() {
        if (this.lidCodes != null) {
            this.lidCodes.clear();
        }
    }

    public void resetPotCodes() {
        if (this.potCodes != null) {
            this.potCodes.clear();
        }
    }

    /**
     * The code lists are emptied in place rather than replaced, so lists handed out earlier by the
     * getters also become empty. The pressure state is set to PRESSURE_STATE_BELOW_LOW_LIMIT
     * instead of null.
     */
    public void resetSessionVariables() {
        this.agrState = AgrState.REST;
        this.pressureValue = 0;
        this.pressureState = PressureState.PRESSURE_STATE_BELOW_LOW_LIMIT;
        resetVdmCodes();
        resetPotCodes();
        resetLidCodes();
        this.loadCount = 0;
        this.unloadCount = 0;
        this.canDisturbance = false;
        this.gpsDisturbance = false;
        this.transportEnded = false;
        this.transportEndedConfirmed = false;
        this.loadLocation = null;
        this.unloadLocation = null;
        this.loadDateTime = null;
        this.unloadDateTime = null;
        this.weight = 0;
        this.weegbonQuestionAnswer = null;
        this.bouncingCheckInProgress = false;
        this.lastLNV = null;
        this.sentEndTransportStatus = false;
        this.conveyorBelt = false;
        this.beforeSwapVdmCode = null;
        this.beforeSwapPotCode = null;
        this.beforeSwapLidCode = null;
        this.beforeSwapLoadLocation = null;
        this.beforeSwapUnloadLocation = null;
        this.beforeSwapLoadDateTime = null;
        this.beforeSwapUnloadDateTime = null;
        this.beforeSwapWeight = 0;
        this.nextLNVisSwap = false;
        AppLogger.info(TAG, "Reset session variables for device " + deviceId);
    }

    public void resetVdmCodes() {
        if (this.vdmCodes != null) {
            this.vdmCodes.clear();
        }
    }

    /**
     * Sends stop code 991 with the pressure description at most once per session. The flag is set
     * after the call, so if sending throws, the flag stays false and the next call tries again.
     * Only resetSessionVariables clears the flag.
     */
    public void sendEndTransportStatus(Context appContext) {
        if (!sentEndTransportStatus) {
            ServerQueueService.sendStopCodeMessage(appContext, String.valueOf(991), AgrService.describePressures());
            sentEndTransportStatus = true;
        }
    }

    //    for logging
    public void setAgrState(AgrState agrState) {
        // Logs before assigning so the message can show both the old and new state. It logs even
        // when the state does not change.
        AppLogger.info(TAG, "AGR state of device " + deviceId + " has changed from " + this.agrState + " to " + agrState);
        this.agrState = agrState;
    }

    public void setBeforeSwapLoadDateTime(DateTime beforeSwapLoadDateTime) {
        this.beforeSwapLoadDateTime = beforeSwapLoadDateTime;
    }

    public void setBeforeSwapUnloadDateTime(DateTime beforeSwapUnloadDateTime) {
        this.beforeSwapUnloadDateTime = beforeSwapUnloadDateTime;
    }

    /**
     * Receiving a limit counts as a sign of life, just like a pressure reading.
     */
    public void setHighPressureLimit(long value) {
        updateTimestampAndMarkAlive();
        this.highPressureLimit = value;
    }

    //Overwrite old lid code in the list
    public void setLidCode(String lidCode) {
        // This replaces the whole queue with a single element, dropping any queued codes. A null
        // argument leaves the list empty, so getLidCode then returns null.
        if (lidCodes == null) {
            lidCodes = new LinkedList<>();
        }
        this.lidCodes.clear();
        if (lidCode != null) {
            this.lidCodes.add(lidCode);
        }
    }

    public void setLoadDateTime(DateTime loadDateTime) {
        this.loadDateTime = loadDateTime;
    }

    /**
     * Like the high limit, this refreshes the timestamp and alive flag.
     */
    public void setLowPressureLimit(long value) {
        updateTimestampAndMarkAlive();
        this.lowPressureLimit = value;
    }

    //Overwrite old pot code in the list
    public void setPotCode(String potCode) {
        // This uses the same replace rule as setLidCode: any queued pot codes are dropped, and
        // null leaves the list empty.
        if (potCodes == null) {
            potCodes = new LinkedList<>();
        }
        this.potCodes.clear();
        if (potCode != null) {
            this.potCodes.add(potCode);
        }
    }

    public void setPressureState(PressureState state) {
        updateTimestampAndMarkAlive();
        this.pressureState = state;
    }

    /**
     * The raw value is stored unscaled; getRoundedPressureValue divides it by 10 for display.
     */
    public void setPressureValue(long value) {
        updateTimestampAndMarkAlive();
        this.pressureValue = value;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnloadDateTime(DateTime unloadDateTime) {
        this.unloadDateTime = unloadDateTime;
    }

    //Overwrite old vdm code in the list.
    public void setVdmCode(String vdmCode) {
        // This uses the same replace rule as setLidCode: any queued vdm codes are dropped, and
        // null leaves the list empty.
        if (vdmCodes == null) {
            vdmCodes = new LinkedList<>();
        }
        this.vdmCodes.clear();
        if (vdmCode != null) {
            this.vdmCodes.add(vdmCode);
        }
    }

    public void setVehicleType(VehicleType vehicleType) {
        updateTimestampAndMarkAlive();
        this.vehicleType = vehicleType;
    }

    public boolean shouldSendTwoLNVs(AgrSession session) {
        // OPLEGGER always gets two. AANHANGWAGEN gets two unless the session's previous load
        // selection was COMBINATION. Any other vehicle type gets one. The session is only read in
        // the AANHANGWAGEN branch, so a null session fails only there.
        if (vehicleType == VehicleType.OPLEGGER) {
            return true;
        } else if (vehicleType == VehicleType.AANHANGWAGEN) {
            LoadSelectionType previousLoadSelectionType = session.getPreviousLoadSelectionType();
            return previousLoadSelectionType != LoadSelectionType.COMBINATION;
        }

        return false;
    }

    public void swapVDMData(SensorDevice otherDevice) {
//        Save data of this device in the before swap fields
        this.setBeforeSwapVdmCode(this.getVdmCode());
        this.setBeforeSwapPotCode(this.getPotCode());
        this.setBeforeSwapLidCode(this.getLidCode());
        this.setBeforeSwapLoadLocation(this.loadLocation);
        this.setBeforeSwapLoadDateTime(this.loadDateTime);
        this.setBeforeSwapUnloadDateTime(this.unloadDateTime);
        this.setBeforeSwapUnloadLocation(this.unloadLocation);
        this.setBeforeSwapWeight(this.weight);


//        Set before swap data of the other device
        otherDevice.setBeforeSwapVdmCode(otherDevice.getVdmCode());
        otherDevice.setBeforeSwapPotCode(otherDevice.getPotCode());
        otherDevice.setBeforeSwapLidCode(otherDevice.getLidCode());
        otherDevice.setBeforeSwapLoadDateTime(otherDevice.getLoadDateTime());
        otherDevice.setBeforeSwapLoadLocation(otherDevice.getLoadLocation());
        otherDevice.setBeforeSwapUnloadDateTime(otherDevice.getUnloadDateTime());
        otherDevice.setBeforeSwapUnloadLocation(otherDevice.getUnloadLocation());
        otherDevice.setBeforeSwapWeight(otherDevice.getWeight());

//        Load data of the other device into this device
        this.setVdmCode(otherDevice.getVdmCode());
        this.setPotCode(otherDevice.getPotCode());
        this.setLidCode(otherDevice.getLidCode());
        this.loadLocation = otherDevice.getLoadLocation();
        this.loadDateTime = otherDevice.getLoadDateTime();
        this.unloadLocation = otherDevice.getUnloadLocation();
        this.unloadDateTime = otherDevice.getUnloadDateTime();
        // Only this device returns to the load-signal cycle; the other device keeps its state.
        this.agrState = AgrState.WAIT_FOR_LOAD_SIGNAL;
        this.weight = otherDevice.getWeight();

//        Set data from before swap of this device into the other device
        otherDevice.setVdmCode(this.getBeforeSwapVdmCode());
        otherDevice.setPotCode(this.getBeforeSwapPotCode());
        otherDevice.setLidCode(this.getBeforeSwapLidCode());
        otherDevice.setLoadLocation(this.getBeforeSwapLoadLocation());
        otherDevice.setLoadDateTime(this.getBeforeSwapLoadDateTime());
        otherDevice.setUnloadLocation(this.getBeforeSwapUnloadLocation());
        otherDevice.setUnloadDateTime(this.getBeforeSwapUnloadDateTime());
        otherDevice.setWeight(this.getBeforeSwapWeight());

        // Only the other device is flagged, and this device's flag is left as it was.
        otherDevice.setNextLNVisSwap(true);
    }

    public String switchToNextVdm() {
        // Precondition: all three lists are non-null and each holds at least one code, because pop
        // throws on an empty list. For example, vdm codes [A, B] become [B], and the method
        // returns B. It returns null when no code remains.
        vdmCodes.pop(); // delete this vdm from list
        potCodes.pop();
        lidCodes.pop();
        agrState = AgrState.WAIT_FOR_LOAD_SIGNAL; // return to load signal cycle
//        next vdm is at top of the list now
        return vdmCodes.peek();
    }

    /**
     * A Context is needed to resolve the vehicle type label resource. Only the head codes are
     * shown, and the before-swap fields and pressure state are left out.
     */
    public String toString(Context appContext) {
        return "SensorDevice{" +
                "deviceId=" + deviceId +
                ", name='" + name + '\'' +
                ", alive=" + alive +
                ", timestamp=" + timestamp +
                ", pressureValue=" + pressureValue +
                ", lowPressureLimit=" + lowPressureLimit +
                ", highPressureLimit=" + highPressureLimit +
                ", vehicleType=" + appContext.getResources().getString(vehicleType.labelResId) +
                ", vdmCode='" + getVdmCode() + '\'' +
                ", potCode='" + getPotCode() + '\'' +
                ", lidCode='" + getLidCode() + '\'' +
                ", loadCount=" + loadCount +
                ", unloadCount=" + unloadCount +
                ", canDisturbance=" + canDisturbance +
                ", gpsDisturbance=" + gpsDisturbance +
                ", transportEnded=" + transportEnded +
                ", transportEndedConfirmed=" + transportEndedConfirmed +
                ", loadLocation=" + loadLocation +
                ", unloadLocation=" + unloadLocation +
                ", loadDateTime=" + loadDateTime +
                ", unloadDateTime=" + unloadDateTime +
                ", weight=" + weight +
                '}';
    }

    /**
     * Every reading setter calls this method. It logs only when a device that was marked dead
     * comes back.
     */
    public void updateTimestampAndMarkAlive() {
        this.timestamp = new DateTime();
        if (!this.alive) {
            AppLogger.info(TAG, "Device " + deviceId + " is back alive");
        }
        this.alive = true;
    }

    public String getBeforeSwapLidCode() {
        return beforeSwapLidCode;
    }

    public Location getBeforeSwapLoadLocation() {
        return beforeSwapLoadLocation;
    }

    public String getBeforeSwapPotCode() {
        return beforeSwapPotCode;
    }

    public Location getBeforeSwapUnloadLocation() {
        return beforeSwapUnloadLocation;
    }

    public String getBeforeSwapVdmCode() {
        return beforeSwapVdmCode;
    }

    public int getBeforeSwapWeight() {
        return beforeSwapWeight;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public long getHighPressureLimit() {
        return highPressureLimit;
    }

    public JSONObject getLastLNV() {
        return lastLNV;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public Location getLoadLocation() {
        return loadLocation;
    }

    public long getLowPressureLimit() {
        return lowPressureLimit;
    }

    public String getName() {
        return name;
    }

    //Deprecated field name, first in list might still be populated
    public String getOldLidCode() {
        return lidCode;
    }

    //Deprecated field name, first in list might still be populated
    public String getOldPotCode() {
        return potCode;
    }

    //Deprecated field name, first in list might still be populated
    public String getOldVdmCode() {
        return vdmCode;
    }

    public long getPressureValue() {
        return pressureValue;
    }

    public int getUnloadCount() {
        return unloadCount;
    }

    public Location getUnloadLocation() {
        return unloadLocation;
    }

    public String getWeegbonQuestionAnswer() {
        return weegbonQuestionAnswer;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isBouncingCheckInProgress() {
        return bouncingCheckInProgress;
    }

    public boolean isCanDisturbance() {
        return canDisturbance;
    }

    public boolean isConveyorBelt() {
        return conveyorBelt;
    }

    /**
     * True when either the GPS or the CAN disturbance flag is set.
     */
    public boolean isDisturbance() {
        return gpsDisturbance || canDisturbance;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public boolean isGpsDisturbance() {
        return gpsDisturbance;
    }

    public boolean isNextLNVisSwap() {
        return nextLNVisSwap;
    }

    public boolean isSentEndTransportStatus() {
        return sentEndTransportStatus;
    }

    public boolean isTransportEnded() {
        return transportEnded;
    }

    public boolean isTransportEndedConfirmed() {
        return transportEndedConfirmed;
    }

    public void removeOldLidCode() {
        this.lidCode = null;
    }

    public void removeOldPotCode() {
        this.potCode = null;
    }

    public void removeOldVdmCode() {
        this.vdmCode = null;
    }

    /**
     * This is the only method in this class that can mark the device as not alive.
     */
    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public void setBeforeSwapLidCode(String beforeSwapLidCode) {
        this.beforeSwapLidCode = beforeSwapLidCode;
    }

    public void setBeforeSwapLoadLocation(Location beforeSwapLoadLocation) {
        this.beforeSwapLoadLocation = beforeSwapLoadLocation;
    }

    public void setBeforeSwapPotCode(String beforeSwapPotCode) {
        this.beforeSwapPotCode = beforeSwapPotCode;
    }

    public void setBeforeSwapUnloadLocation(Location beforeSwapUnloadLocation) {
        this.beforeSwapUnloadLocation = beforeSwapUnloadLocation;
    }

    public void setBeforeSwapVdmCode(String beforeSwapVdmCode) {
        this.beforeSwapVdmCode = beforeSwapVdmCode;
    }

    public void setBeforeSwapWeight(int beforeSwapWeight) {
        this.beforeSwapWeight = beforeSwapWeight;
    }

    public void setBouncingCheckInProgress(boolean bouncingCheckInProgress) {
        this.bouncingCheckInProgress = bouncingCheckInProgress;
    }

    public void setCanDisturbance(boolean canDisturbance) {
        this.canDisturbance = canDisturbance;
    }

    public void setConveyorBelt(boolean conveyorBelt) {
        this.conveyorBelt = conveyorBelt;
    }

    /**
     * The new id also appears in every later log message from this device.
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setFullyLoaded(boolean fullyLoaded) {
        this.fullyLoaded = fullyLoaded;
    }

    public void setGpsDisturbance(boolean gpsDisturbance) {
        this.gpsDisturbance = gpsDisturbance;
    }

    public void setLastLNV(JSONObject lastLNV) {
        this.lastLNV = lastLNV;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public void setLoadLocation(Location loadLocation) {
        this.loadLocation = loadLocation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextLNVisSwap(boolean nextLNVisSwap) {
        this.nextLNVisSwap = nextLNVisSwap;
    }

    public void setTransportEnded(boolean transportEnded) {
        this.transportEnded = transportEnded;
    }

    public void setTransportEndedConfirmed(boolean transportEndedConfirmed) {
        this.transportEndedConfirmed = transportEndedConfirmed;
    }

    public void setUnloadCount(int unloadCount) {
        this.unloadCount = unloadCount;
    }

    public void setUnloadLocation(Location unloadLocation) {
        this.unloadLocation = unloadLocation;
    }

    public void setWeegbonQuestionAnswer(String weegbonQuestionAnswer) {
        this.weegbonQuestionAnswer = weegbonQuestionAnswer;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
