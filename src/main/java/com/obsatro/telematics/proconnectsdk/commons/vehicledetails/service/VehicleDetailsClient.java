package com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service;

import androidx.annotation.NonNull;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.vehicledetails.parcelable.VehicleDetails;

/**
 * Interface of (client side) the vehicleDetails service.
 */
public interface VehicleDetailsClient extends InitializableClient {

    /**
     * Sets a callback to the service for receiving VehicleDetails updates.
     *
     * @param callback caller callback interface for querying the result.
     */
    void setOnVehicleDetailsChangedCallback(@NonNull Callback<VehicleDetails> callback);

    /**
     * Removes the active callback of this feature.
     */
    void removeOnVehicleDetailsChangedCallback();

	/**
	 * Gets the vehicle details, if available, at this time.
	 *
	 * @return Vehicle details at the time of invocation. Result is null when vehicle details are not available.
	 */
	VehicleDetails getVehicleDetails();
}
