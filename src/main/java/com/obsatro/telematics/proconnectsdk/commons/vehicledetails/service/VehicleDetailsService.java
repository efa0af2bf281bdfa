package com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service;

import androidx.annotation.NonNull;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.vehicledetails.parcelable.VehicleDetails;

/**
 * Interface of the vehicleDetails service.
 */
public interface VehicleDetailsService {

    /**
     * Gets the vehicle details at this time.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void getVehicleDetails(@NonNull CallerIdentity callerIdentity,
                           @NonNull Callback<VehicleDetails> callback);

    /**
     * Sets a callback to the service for receiving VehicleDetails updates.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void setOnVehicleDetailsChangedCallback(@NonNull CallerIdentity callerIdentity,
                                            @NonNull Callback<VehicleDetails> callback);

    /**
     * Removes the active callback of this feature.
     *
     * @param callerIdentity identification of the application calling this method.
     */
    void removeOnVehicleDetailsChangedCallback(@NonNull CallerIdentity callerIdentity);
}
