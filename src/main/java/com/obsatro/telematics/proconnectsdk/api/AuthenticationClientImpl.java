/*
 * Wraps the authentication AIDL service as a client that fetches session tokens. Once the base
 * class has bound the service through createFrom, getSessionToken runs a blocking ClientCall. That
 * call passes the caller identity, the request and a result stub to the remote service, then waits
 * for the answer.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable.SessionToken;
import com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable.SessionTokenRequest;
import com.obsatro.telematics.proconnectsdk.commons.authentication.service.AuthenticationClient;
import com.obsatro.telematics.proconnectsdk.commons.authentication.service.AuthenticationServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

/**
 * Implementation of {@link AuthenticationClient}
 */
class AuthenticationClientImpl extends AbstractClientImpl<AuthenticationServiceAidl> implements AuthenticationClient {

    /**
     * Constructor
     * 
     * @param clientIdentity
     *            see {@link ProConnectClient#initialize(CallerIdentity, Callback)}
     */
    public AuthenticationClientImpl(final CallerIdentity clientIdentity) {
        super(clientIdentity);
    }

    @Override
    public SessionToken getSessionToken(final SessionTokenRequest sessionTokenRequest) {
        return execute(new ClientCall<SessionToken>() {
            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<SessionToken> resultCallback) throws RemoteException {
                // The request is checked only when doIt runs, which is after the base class has
                // confirmed the service is bound. An unbound client therefore reports
                // ILLEGAL_CALL_NOT_INITIALIZED even when the request is null.
                service.getSessionToken(callerIdentity, AssertTool.notNull(sessionTokenRequest), resultCallback);
            }
        });
    }

    @Override
    public AuthenticationServiceAidl createFrom(final IBinder service) {
        // Stub.asInterface turns the raw binder into a callable proxy. The base initialize stores
        // it in the service field, which every doIt in this class uses.
        return AuthenticationServiceAidl.Stub.asInterface(service);
    }

}
