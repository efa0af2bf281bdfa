/*
 * Wraps the custom binary data service. Request/response operations (get one item, list all, send,
 * delete) block in the base execute until the service answers through a result stub. The four
 * set...Callback methods hand the service a stub wrapping the caller's Callback and return without
 * waiting. Each matching remove method sends only the caller identity. All calls share the service
 * proxy built by createFrom and fail with ErrorCodeException while it is unbound.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryData;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataDeleted;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataQuota;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.CustomBinaryDataSendStatus;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.DeleteCustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.parcelable.SendCustomBinaryDataRequest;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.service.CustomBinaryDataClient;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.service.CustomBinaryDataServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

import java.util.List;

/**
 * Implementation of {@link CustomBinaryDataClient}
 */
class CustomBinaryDataClientImpl extends AbstractClientImpl<CustomBinaryDataServiceAidl> implements CustomBinaryDataClient {

    /**
     * Constructor
     * 
     * @param clientIdentity
     *            see {@link ProConnectClient#initialize(CallerIdentity, Callback)}
     */
    public CustomBinaryDataClientImpl(final CallerIdentity clientIdentity) {
        super(clientIdentity);
    }

    /**
     * Blocks until the service reports the deletion result. The request is null-checked only
     * inside doIt, after the base class has confirmed the service is bound. An unbound client
     * therefore reports ILLEGAL_CALL_NOT_INITIALIZED even for a null request.
     */
    @Override
    public CustomBinaryDataDeleted deleteCustomBinaryData(final DeleteCustomBinaryDataRequest deleteRequest) {
        return execute(new ClientCall<CustomBinaryDataDeleted>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<CustomBinaryDataDeleted> resultCallback)
                    throws RemoteException {
                service.deleteCustomBinaryData(identity, AssertTool.notNull(deleteRequest), resultCallback);
            }
        });
    }

    /**
     * Returns the single item the service sends back for the request. Like every blocking call
     * here, the result may be null, as the base execute allows.
     */
    @Override
    public CustomBinaryData getCustomBinaryData(final CustomBinaryDataRequest customBinaryDataRequest) {
        return execute(new ClientCall<CustomBinaryData>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<CustomBinaryData> resultCallback) throws RemoteException {
                service.getCustomBinaryData(identity, AssertTool.notNull(customBinaryDataRequest), resultCallback);
            }
        });
    }

    /**
     * Takes no request, so the caller identity is the only input the service receives. The whole
     * list arrives as one result through the stub.
     */
    @Override
    public List<CustomBinaryData> getCustomBinaryDataList() {
        return execute(new ClientCall<List<CustomBinaryData>>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<List<CustomBinaryData>> resultCallback) throws RemoteException {
                service.getCustomBinaryDataList(identity, resultCallback);
            }
        });
    }

    /**
     * Unregisters the deleted-data callback. Like the other remove methods, it waits for no reply
     * and needs no callback object.
     */
    @Override
    public void removeOnCustomBinaryDataDeletedCallback() {
        execute(new ClientCallWithoutResult() {

            @Override
            public void doIt(final CallerIdentity identity) throws RemoteException {
                service.removeOnCustomBinaryDataDeletedCallback(identity);
            }
        });
    }

    /**
     * Unregisters the sent-status callback by caller identity alone.
     */
    @Override
    public void removeOnCustomBinaryDataSentCallback() {
        execute(new ClientCallWithoutResult() {

            @Override
            public void doIt(final CallerIdentity identity) throws RemoteException {
                service.removeOnCustomBinaryDataSentCallback(identity);
            }
        });
    }

    /**
     * Unregisters the new-data callback by caller identity alone.
     */
    @Override
    public void removeOnNewCustomBinaryDataCallback() {
        execute(new ClientCallWithoutResult() {

            @Override
            public void doIt(final CallerIdentity identity) throws RemoteException {
                service.removeOnNewCustomBinaryDataCallback(identity);
            }
        });
    }

    /**
     * Unregisters the quota callback by caller identity alone.
     */
    @Override
    public void removeOnQuotaStatusChangedCallback() {
        execute(new ClientCallWithoutResult() {

            @Override
            public void doIt(final CallerIdentity identity) throws RemoteException {
                service.removeOnQuotaStatusChangedCallback(identity);
            }
        });
    }

    /**
     * Blocks until the service returns a send status for the request. Any exception thrown while
     * issuing the remote call, including RemoteException, is rethrown by the base class as
     * ErrorCodeException with UNEXPECTED.
     */
    @Override
    public CustomBinaryDataSendStatus sendCustomBinaryData(final SendCustomBinaryDataRequest sendCustomBinaryDataRequest) {
        return execute(new ClientCall<CustomBinaryDataSendStatus>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<CustomBinaryDataSendStatus> resultCallback)
                    throws RemoteException {
                service.sendCustomBinaryData(identity, AssertTool.notNull(sendCustomBinaryDataRequest), resultCallback);
            }
        });
    }

    /**
     * Returns without waiting. The base class rejects a null callback, wraps it in an
     * OnResultStubImpl and passes that stub to the service to call.
     * removeOnCustomBinaryDataDeletedCallback is the matching call to drop it.
     */
    @Override
    public void setOnCustomBinaryDataDeletedCallback(final Callback<CustomBinaryDataDeleted> customBinaryDataDeletedCallback) {
        execute(customBinaryDataDeletedCallback, new ClientCall<CustomBinaryDataDeleted>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<CustomBinaryDataDeleted> resultCallback) throws RemoteException {
                service.setOnCustomBinaryDataDeletedCallback(identity, resultCallback);
            }
        });
    }

    /**
     * Same non-blocking registration, for send status results, paired with
     * removeOnCustomBinaryDataSentCallback.
     */
    @Override
    public void setOnCustomBinaryDataSentCallback(final Callback<CustomBinaryDataSendStatus> customBinaryDataSentCallback) {
        execute(customBinaryDataSentCallback, new ClientCall<CustomBinaryDataSendStatus>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<CustomBinaryDataSendStatus> resultCallback)
                    throws RemoteException {
                service.setOnCustomBinaryDataSentCallback(identity, resultCallback);
            }
        });
    }

    /**
     * Same non-blocking registration, for incoming data, paired with
     * removeOnNewCustomBinaryDataCallback.
     */
    @Override
    public void setOnNewCustomBinaryDataCallback(final Callback<CustomBinaryData> newCustomBinaryDataCallback) {
        execute(newCustomBinaryDataCallback, new ClientCall<CustomBinaryData>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<CustomBinaryData> resultCallback) throws RemoteException {
                service.setOnNewCustomBinaryDataCallback(identity, resultCallback);
            }
        });
    }

    /**
     * Same non-blocking registration, for quota status, paired with
     * removeOnQuotaStatusChangedCallback.
     */
    @Override
    public void setOnQuotaStatusChangedCallback(final Callback<CustomBinaryDataQuota> quotaStatusChangedCallback) {
        execute(quotaStatusChangedCallback, new ClientCall<CustomBinaryDataQuota>() {

            @Override
            public void doIt(final CallerIdentity identity, final OnResultStubImpl<CustomBinaryDataQuota> resultCallback) throws RemoteException {
                service.setOnQuotaStatusChangedCallback(identity, resultCallback);
            }
        });
    }

    /**
     * Converts the bound binder into the proxy that the base initialize stores as service. All the
     * calls in this class use that proxy.
     */
    @Override
    public CustomBinaryDataServiceAidl createFrom(final IBinder service) {
        return CustomBinaryDataServiceAidl.Stub.asInterface(service);
    }
}
