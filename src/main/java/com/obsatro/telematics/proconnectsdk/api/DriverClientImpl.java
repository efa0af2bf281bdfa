/*
 * Exposes the driver service through the shared base-class call paths. getDriver blocks until the
 * service returns the current driver through a result stub. setOnDriverChangedCallback hands the
 * service a stub wrapping the caller's Callback and returns at once. removeOnDriverChangedCallback
 * unregisters using the caller identity alone. Each public call fails with ErrorCodeException
 * while the proxy built by createFrom is not set.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.driver.parcelable.ChangeDriverStatus;
import com.obsatro.telematics.proconnectsdk.commons.driver.parcelable.Driver;
import com.obsatro.telematics.proconnectsdk.commons.driver.parcelable.DriverLoginRequest;
import com.obsatro.telematics.proconnectsdk.commons.driver.service.DriverClient;
import com.obsatro.telematics.proconnectsdk.commons.driver.service.DriverServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

import java.util.List;

/**
 * Implementation of {@link DriverClient}
 */
class DriverClientImpl extends AbstractClientImpl<DriverServiceAidl> implements DriverClient {

    /**
     * Constructor
     * 
     * @param clientIdentity
     *            see {@link ProConnectClient#initialize(CallerIdentity, Callback)}
     */
    public DriverClientImpl(final CallerIdentity clientIdentity) {
        super(clientIdentity);
    }

    private List<Driver> getDriverList() {
        return execute(new ClientCall<List<Driver>>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<List<Driver>> resultCallback) {
            }
        });
    }

    private void setOnDriverListChangedCallback(final Callback<List<Driver>> driverListCallback) {
        AssertTool.notNull(driverListCallback);
        execute(driverListCallback, new ClientCall<List<Driver>>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<List<Driver>> resultCallback) {
            }
        });
    }

    private ChangeDriverStatus login(final DriverLoginRequest driverLoginRequest) {
        AssertTool.notNull(driverLoginRequest);
        return execute(new ClientCall<ChangeDriverStatus>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<ChangeDriverStatus> resultCallback) {
            }
        });
    }

    private ChangeDriverStatus logout() {
        return execute(new ClientCall<ChangeDriverStatus>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<ChangeDriverStatus> resultCallback) {
            }
        });
    }

    /**
     * Sends only the caller identity, so no callback object is needed to unregister.
     */
    @Override
    public void removeOnDriverChangedCallback() {
        execute(new ClientCallWithoutResult() {

            @Override
            public void doIt(final CallerIdentity callerIdentity) throws RemoteException {
                service.removeOnDriverChangedCallback(callerIdentity);
            }
        });
    }

    @Override
    public void setOnDriverChangedCallback(final Callback<Driver> driverChangedCallback) {
        // The base execute repeats this null check. Either way, a null callback is rejected before
        // the bound state of the service is examined.
        AssertTool.notNull(driverChangedCallback);
        // Does not wait for a result. The wrapped callback is handed to the service for later
        // driver reports.
        execute(driverChangedCallback, new ClientCall<Driver>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<Driver> resultCallback) throws RemoteException {
                service.setOnDriverChangedCallback(callerIdentity, resultCallback);
            }
        });
    }

    /**
     * Blocks the calling thread until the service answers through the result stub. The result may
     * be null, as the base execute allows.
     */
    @Override
    public Driver getDriver() {
        return execute(new ClientCall<Driver>() {

            @Override
            public void doIt(final CallerIdentity callerIdentity, final OnResultStubImpl<Driver> resultCallback) throws RemoteException {
                service.getDriver(callerIdentity, resultCallback);
            }
        });
    }

    @Override
    public DriverServiceAidl createFrom(final IBinder service) {
        // Converts the bound binder into the proxy that the base initialize stores as service. The
        // public calls above use that proxy.
        return DriverServiceAidl.Stub.asInterface(service);
    }
}
