package com.obsatro.telematics.proconnectsdk.commons.custombinarydata.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryData;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataDeleted;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataQuota;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataSendStatus;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.DeleteCustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.SendCustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

import java.util.List;

/**
 * Service that represents the facade for the custom binary data related operations. The
 * operations are exposed through 2 types: request/response and publish/subscribe
 */
public interface CustomBinaryDataService {

    /**
     * Request custom binary data list
     * @param callerIdentity the {@link CallerIdentity}
     * @param callback the {@link Callback} for {@link CustomBinaryData} operation callback
     */
    void getCustomBinaryDataList(CallerIdentity callerIdentity, Callback<List<CustomBinaryData>> callback);

    /**
     * Request custom binary data details
     * @param callerIdentity the {@link CallerIdentity}
     * @param request the {@link CustomBinaryDataRequest}
     * @param callback the {@link Callback} for {@link CustomBinaryData} operation callback
     */
    void getCustomBinaryData(CallerIdentity callerIdentity, CustomBinaryDataRequest request, Callback<CustomBinaryData> callback);

    /**
     * Send custom binary data
     * @param callerIdentity the {@link CallerIdentity}
     * @param request the {@link SendCustomBinaryDataRequest}
     * @param callback the {@link Callback} for {@link CustomBinaryDataSendStatus} operation callback
     */
    void sendCustomBinaryData(CallerIdentity callerIdentity, SendCustomBinaryDataRequest request, Callback<CustomBinaryDataSendStatus> callback);

    /**
     * Delete custom binary data
     * @param callerIdentity the {@link CallerIdentity}
     * @param request the {@link DeleteCustomBinaryDataRequest}
     * @param callback the {@link Callback} for {@link CustomBinaryDataDeleted} operation callback
     */
    void deleteCustomBinaryData(CallerIdentity callerIdentity, DeleteCustomBinaryDataRequest request, Callback<CustomBinaryDataDeleted> callback);

    /**
     * Register a new listener for new binary data arrival
     * @param callerIdentity the {@link CallerIdentity}
     * @param callback the {@link Callback}
     */
    void setOnNewCustomBinaryDataCallback(CallerIdentity callerIdentity, Callback<CustomBinaryData> callback);

    /**
     * Remove the {@link Callback} registered for new binary data arrival
     * @param callerIdentity the {@link CallerIdentity}
     */
    void removeOnNewCustomBinaryDataCallback(CallerIdentity callerIdentity);

    /**
     * Register a new listener for when a quota update arrives
     * @param callerIdentity the {@link CallerIdentity}
     * @param callback the {@link Callback}
     */
    void setOnQuotaStatusChangedCallback(CallerIdentity callerIdentity, Callback<CustomBinaryDataQuota> callback);

    /**
     * Remove the {@link Callback} registered for the quota update
     * @param callerIdentity the {@link CallerIdentity}
     */
    void removeOnQuotaStatusChangedCallback(CallerIdentity callerIdentity);

    /**
     * Register a new listener for when the operation of sending custom binary data has been performed
     * @param callerIdentity the {@link CallerIdentity}
     * @param callback the {@link Callback}
     */
    void setOnCustomBinaryDataSentCallback(CallerIdentity callerIdentity, Callback<CustomBinaryDataSendStatus> callback);

    /**
     * Remove the {@link Callback} registered for the operation of sending custom binary data
     * @param callerIdentity the {@link CallerIdentity}
     */
    void removeOnCustomBinaryDataSentCallback(CallerIdentity callerIdentity);

    /**
     * Register a new listener for when the operation of deleting a custom binary data has been performed
     * @param callerIdentity the {@link CallerIdentity}
     * @param callback the {@link Callback}
     */
    void setOnCustomBinaryDataDeletedCallback(CallerIdentity callerIdentity, Callback<CustomBinaryDataDeleted> callback);

    /**
     * Remove the {@link Callback} registered for the operation of deleting a custom binary data
     * @param callerIdentity the {@link CallerIdentity}
     */
    void removeOnCustomBinaryDataDeletedCallback(CallerIdentity callerIdentity);
}
