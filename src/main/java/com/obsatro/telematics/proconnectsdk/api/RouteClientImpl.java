/*
 * Route client that passes each call over a bound Android binder to the route service, adding the
 * caller identity to every request. Route callbacks are wrapped in a RouteCallbackImpl, so a route
 * split into several messages is merged before it reaches the caller.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.route.parcelable.WfRoute;
import com.obsatro.telematics.proconnectsdk.commons.route.service.RouteClient;
import com.obsatro.telematics.proconnectsdk.commons.route.service.RouteServiceAidl;

/** Implementation of RouteClient. */
public class RouteClientImpl extends AbstractClientImpl<RouteServiceAidl> implements RouteClient {
    /**
     * The identity given here goes to the superclass and is what each doIt receives.
     */
    public RouteClientImpl(CallerIdentity callerIdentity) {
        super(callerIdentity);
    }

    @Override
    public void removeOnRouteReceivedCallback() {
        execute(new ClientCallWithoutResult() {
            @Override
            public void doIt(CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnRouteReceivedCallback(callerIdentity);
            }
        });
    }

    @Override
    public void requestRoutes() {
        execute(new ClientCallWithoutResult() {
            @Override
            public void doIt(CallerIdentity callerIdentity) throws RemoteException {
                service.requestRoutes(callerIdentity);
            }
        });
    }

    @Override
    public void setOnRouteReceivedCallback(Callback<WfRoute> callback) {
        // A new RouteCallbackImpl is made on each registration, so route chunks cached by an
        // earlier wrapper are not carried over to the new callback.
        execute(new RouteCallbackImpl(callback), new ClientCall<WfRoute>() {
            @Override
            public void doIt(CallerIdentity callerIdentity,
                             OnResultStubImpl<WfRoute> callbackStub) throws RemoteException {
                service.setOnRouteReceivedCallback(callerIdentity, callbackStub);
            }
        });
    }

    @Override
    public RouteServiceAidl createFrom(IBinder iBinder) {
        // The standard AIDL asInterface step turns the raw binder into the typed service interface
        // that the calls above use.
        return RouteServiceAidl.Stub.asInterface(iBinder);
    }
}
