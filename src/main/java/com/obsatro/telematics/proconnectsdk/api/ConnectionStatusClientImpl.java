/*
 * Exposes the connection status of the CAN bus and of the link through three kinds of call.
 * Getters block in the base execute until the service replies through a result stub. Setters hand
 * the service a stub wrapping the caller's Callback and return without waiting. Remove methods
 * send only the caller identity. Every call goes through the base class, which throws
 * ErrorCodeException while no service is bound.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.parcelable.ConnectionStatus;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service.ConnectionStatusClient;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service.ConnectionStatusServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

/**
 * Implementation of {@link ConnectionStatusClient}
 */
class ConnectionStatusClientImpl extends AbstractClientImpl<ConnectionStatusServiceAidl> implements ConnectionStatusClient {

    /**
     * Constructor
     * 
     * @param clientIdentity
     *            see {@link ProConnectClient#initialize(CallerIdentity, Callback)}
     */
    public ConnectionStatusClientImpl(final CallerIdentity clientIdentity) {
        super(clientIdentity);
    }

    /**
     * Blocks the calling thread until the service answers through the result stub. The value is
     * whatever the base class's blocking callback yields, which the base execute allows to be
     * null.
     */
    @Override
    public ConnectionStatus getCanBusConnectionState() {
        return execute(new ClientCall<ConnectionStatus>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<ConnectionStatus> resultCallback) throws RemoteException {
                service.getCanBusConnectionState(callerIdentity, resultCallback);
            }
        });
    }

    /**
     * Same blocking pattern as the CAN bus getter, but queries the link state.
     */
    @Override
    public ConnectionStatus getLinkConnectionState() {
        return execute(new ClientCall<ConnectionStatus>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<ConnectionStatus> resultCallback) throws RemoteException {
                service.getLinkConnectionState(callerIdentity, resultCallback);
            }
        });
    }

    /**
     * The caller identity is the only argument, so no callback object is needed to unregister.
     */
    @Override
    public void removeOnCanBusConnectionStateChangedCallback() {
        execute(new ClientCallWithoutResult() {

            @Override
            public void doIt(final CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnCanBusConnectionStateChangedCallback(callerIdentity);
            }
        });
    }

    /**
     * Unregisters the link listener by caller identity alone.
     */
    @Override
    public void removeOnLinkConnectionStateChangedCallback() {
        execute(new ClientCallWithoutResult() {

            @Override
            public void doIt(final CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnLinkConnectionStateChangedCallback(callerIdentity);
            }
        });
    }

    /**
     * Returns without waiting for a result. The base class first rejects a null callback, then
     * wraps it in an OnResultStubImpl and passes that stub to the service for later status
     * reports. removeOnCanBusConnectionStateChangedCallback is the matching call to drop it.
     */
    @Override
    public void setOnCanBusConnectionStateChangedCallback(final Callback<ConnectionStatus> onConnectionStateChangedCallback) {
        execute(onConnectionStateChangedCallback, new ClientCall<ConnectionStatus>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<ConnectionStatus> resultCallback) throws RemoteException {
                service.setOnCanBusConnectionStateChangedCallback(callerIdentity, resultCallback);
            }
        });
    }

    /**
     * Same non-blocking registration as the CAN bus setter, paired with
     * removeOnLinkConnectionStateChangedCallback.
     */
    @Override
    public void setOnLinkConnectionStateChangedCallback(final Callback<ConnectionStatus> onConnectionStateChangedCallback) {
        execute(onConnectionStateChangedCallback, new ClientCall<ConnectionStatus>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<ConnectionStatus> resultCallback) throws RemoteException {
                service.setOnLinkConnectionStateChangedCallback(callerIdentity, resultCallback);
            }
        });
    }

    @Override
    public ConnectionStatusServiceAidl createFrom(final IBinder service) {
        // Converts the bound binder into the proxy that the base initialize stores as service. All
        // the calls above depend on that proxy.
        return ConnectionStatusServiceAidl.Stub.asInterface(service);
    }
}
