/*
 * Declares the service-side counterpart of VehicleStatusClient. It covers the same vehicle reads
 * and change listeners, but every method takes a CallerIdentity as its first argument and no
 * method returns a value. The three one-shot reads deliver their result through a Callback, so
 * callers must wait for that callback instead of expecting data on return. Each set method for a
 * data kind is paired with a remove method for the same kind.
 */
package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.DistanceSinceIgnitionOn;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.EngineHoursSinceIgnitionOn;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.IgnitionStatus;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TimeSinceEngineStart;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TotalDistance;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TotalEngineHours;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.VehicleSpeed;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.Vin;

public interface VehicleStatusService {
    /**
     * One-shot read whose result arrives only through the callback, unlike the client's
     * getIgnitionStatus, which returns it directly.
     */
    void getIgnitionStatus(CallerIdentity callerIdentity, Callback<IgnitionStatus> callback);
    void getTimeSinceEngineStart(CallerIdentity callerIdentity, Callback<TimeSinceEngineStart> callback);
    void getVin(CallerIdentity callerIdentity, Callback<Vin> callback);
    void setOnVehicleSpeedChangedCallback(CallerIdentity callerIdentity, Callback<VehicleSpeed> callback);
    /**
     * Takes no callback, so the CallerIdentity alone identifies which speed registration stops
     * receiving values.
     */
    void removeOnVehicleSpeedChangedCallback(CallerIdentity callerIdentity);
    /**
     * Carries the same IgnitionStatus type as the one-shot read above, delivered on each change
     * instead of once.
     */
    void setOnIgnitionChangedCallback(CallerIdentity callerIdentity, Callback<IgnitionStatus>
            callback);
    void removeOnIgnitionChangedCallback(CallerIdentity callerIdentity);
    void setOnDistanceSinceIgnitionChangedCallback(CallerIdentity callerIdentity, Callback
            <DistanceSinceIgnitionOn> callback);
    void removeOnDistanceSinceIgnitionChangedCallback(CallerIdentity callerIdentity);
    void setOnEngineHoursSinceIgnitionChangedCallback(CallerIdentity callerIdentity, Callback
            <EngineHoursSinceIgnitionOn> callback);
    void removeOnEngineHoursSinceIgnitionChangedCallback(CallerIdentity callerIdentity);
    void setOnTotalDistanceChangedCallback(CallerIdentity callerIdentity, Callback
            <TotalDistance> callback);
    void removeOnTotalDistanceChangedCallback(CallerIdentity callerIdentity);
    void setOnTotalEngineHoursChangedCallback(CallerIdentity callerIdentity, Callback
            <TotalEngineHours> callback);
    void removeOnTotalEngineHoursChangedCallback(CallerIdentity callerIdentity);
}
