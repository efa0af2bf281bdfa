package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryData;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataDeleted;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataQuota;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataSendStatus;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.DeleteCustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.SendCustomBinaryDataRequest;

import java.util.List;

/**
 * Represents a client interface to communicate with the CustomBinaryDataService
 */
public interface CustomBinaryDataClient extends InitializableClient {

    /**
     * Retrieve all the custom binary data
     * @return a list of {@link CustomBinaryData}
     */
    List<CustomBinaryData> getCustomBinaryDataList();

    /**
     * Retrieve the {@link CustomBinaryData} matching the request
     * @param request the criteria used to retrieve the binary data
     * @return {@link CustomBinaryData}
     */
    CustomBinaryData getCustomBinaryData(CustomBinaryDataRequest request);

    /**
     * Submit a new custom binary data
     * @param request the {@link SendCustomBinaryDataRequest}
     * @return {@link CustomBinaryDataSendStatus}
     */
    CustomBinaryDataSendStatus sendCustomBinaryData(SendCustomBinaryDataRequest request);

    /**
     * Delete a custom binary data
     * @param request the {@link DeleteCustomBinaryDataRequest}
     * @return {@link CustomBinaryDataDeleted}
     */
    CustomBinaryDataDeleted deleteCustomBinaryData(DeleteCustomBinaryDataRequest request);

    /**
     * Register a new listener for new binary data arrival
     * @param newCustomBinaryDataCallback the {@link Callback}
     */
    void setOnNewCustomBinaryDataCallback(Callback<CustomBinaryData> newCustomBinaryDataCallback);

    /**
     * Remove the {@link Callback} registered for new binary data arrival
     */
    void removeOnNewCustomBinaryDataCallback();

    /**
     * Register a new listener for when a quota update arrives
     * @param newQuotaStatusCallback the {@link Callback}
     */
    void setOnQuotaStatusChangedCallback(Callback<CustomBinaryDataQuota> newQuotaStatusCallback);

    /**
     * Remove the {@link Callback} registered for the quota update
     */
    void removeOnQuotaStatusChangedCallback();

    /**
     * Register a new listener for the status of sending custom binary data
     * @param customBinaryDataSentCallback the {@link Callback}
     */
    void setOnCustomBinaryDataSentCallback(Callback<CustomBinaryDataSendStatus> customBinaryDataSentCallback);

    /**
     * Remove the {@link Callback} registered for the operation of sending a custom binary data
     */
    void removeOnCustomBinaryDataSentCallback();

    /**
     * Register a new listener for when the operation of deleting a custom binary data has been performed
     * @param customBinaryDataDeletedCallback the {@link Callback}
     */
    void setOnCustomBinaryDataDeletedCallback(Callback<CustomBinaryDataDeleted> customBinaryDataDeletedCallback);

    /**
     * Remove the {@link Callback} registered for the operation of deleting a custom binary data
     */
    void removeOnCustomBinaryDataDeletedCallback();
}
