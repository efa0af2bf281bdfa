package com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.DistanceSinceIgnitionOn;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.EngineHoursSinceIgnitionOn;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.IgnitionStatus;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TimeSinceEngineStart;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TotalDistance;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TotalEngineHours;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.VehicleSpeed;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.Vin;

/**
 * <p>
 * This is a {@link VehicleStatusClient} which provides methods to retrieve vehicle data.
 * </p>
 */
public interface VehicleStatusClient extends InitializableClient {

    /**
     * <p>
     * This method retrieves the status of the vehicle's ignition.
     * </p>
     *
     * @return the {@link IgnitionStatus}
     */
    IgnitionStatus getIgnitionStatus();

    /**
     * <p>
     * This method retrieves the vehicle time since engine start.
     * </p>
     *
     * @return the {@link TimeSinceEngineStart}
     */
    TimeSinceEngineStart getTimeSinceEngineStart();

    /**
     * <p>
     * This method retrieves the vehicle vin.
     * </p>
     *
     * @return the {@link Vin}
     */
    Vin getVin();

    /**
     * <p>
     * This method registers a listener for VehicleSpeed changed.
     * </p>
     *
     * @param callback to be used. When the new vehicle speed value is known, this callback will be
     *                 called with the new value.
     */
    void setOnVehicleSpeedChangedCallback(Callback<VehicleSpeed> callback);

    /**
     * <p>
     * This method unregister a listener for VehicleSpeed changed. The previously registered
     * callback will not be called anymore after this.
     * </p>
     */
    void removeOnVehicleSpeedChangedCallback();

    /**
     * <p>
     * This method registers a listener for IgnitionStatus changed.
     * </p>
     *
     * @param callback to be used. When the new ignition status value is known, this callback will
     *                 be called with the new value.
     */
    void setOnIgnitionChangedCallback(Callback<IgnitionStatus> callback);

    /**
     * <p>
     * This method unregister a listener for IgnitionStatus changed. The previously registered
     * callback will not be called anymore after this.
     * </p>
     */
    void removeOnIgnitionChangedCallback();

    /**
     * <p>
     * This method registers a listener for DistanceSinceIgnitionOn changed.
     * </p>
     *
     * @param callback to be used. When the new distance since ignition status value is known, this
     *                 callback will be called with the new value.
     */
    void setOnDistanceSinceIgnitionChangedCallback(Callback<DistanceSinceIgnitionOn> callback);

    /**
     * <p>
     * This method unregister a listener for DistanceSinceIgnitionOn changed.
     * The previously registered callback will not be called anymore after this.
     * </p>
     */
    void removeOnDistanceSinceIgnitionChangedCallback();

    /**
     * <p>
     * This method registers a listener for EngineHoursSinceIgnitionOn changed.
     * </p>
     *
     * @param callback to be used. When the new Engine hours since ignition status value is known,
     *                 this callback will be called with the new value.
     */
    void setOnEngineHoursSinceIgnitionChangedCallback
            (Callback<EngineHoursSinceIgnitionOn> callback);

    /**
     * <p>
     * This method unregister a listener for EngineHoursSinceIgnitionOn changed.
     * The previously registered callback will not be called anymore after this.
     * </p>
     */
    void removeOnEngineHoursSinceIgnitionChangedCallback();

    /**
     * <p>
     * This method registers a listener for TotalDistance changed.
     * </p>
     *
     * @param callback to be used. When the new total distance value is known,
     *                 this callback will be called with the new value.
     */
    void setOnTotalDistanceChangedCallback(Callback<TotalDistance> callback);

    /**
     * <p>
     * This method unregister a listener for TotalDistance changed.
     * The previously registered callback will not be called anymore after this.
     * </p>
     */
    void removeOnTotalDistanceChangedCallback();

    /**
     * <p>
     * This method registers a listener for TotalEngineHours changed.
     * </p>
     *
     * @param callback to be used. When the new total engine hours value is known,
     *                 this callback will be called with the new value.
     */
    void setOnTotalEngineHoursChangedCallback(Callback<TotalEngineHours> callback);

    /**
     * <p>
     * This method unregister a listener for TotalEngineHours changed.
     * The previously registered callback will not be called anymore after this.
     * </p>
     */
    void removeOnTotalEngineHoursChangedCallback();
}
