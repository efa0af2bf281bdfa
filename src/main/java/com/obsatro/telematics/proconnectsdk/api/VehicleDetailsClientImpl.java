/*
 * Adapts the vehicle details binder interface to the client interface, on the same pattern as the
 * other clients. createFrom types the bound binder, and each method wraps one binder call in a
 * ClientCall or ClientCallWithoutResult for the inherited execute. A one-off read returns its
 * value directly, while a registration routes every later change to the app's Callback until it is
 * removed. The caller identity and the result stub come from the base class and are only passed
 * through here.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.vehicledetails.parcelable.VehicleDetails;
import com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsClient;
import com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsServiceAidl;

/**
 * Client for the vehicle details service.
 */
class VehicleDetailsClientImpl extends AbstractClientImpl<VehicleDetailsServiceAidl> implements VehicleDetailsClient {

  public VehicleDetailsClientImpl(CallerIdentity callerIdentity) {
    super(callerIdentity);
  }

  @Override
  public VehicleDetailsServiceAidl createFrom(IBinder binder) {
    return VehicleDetailsServiceAidl.Stub.asInterface(binder);
  }

  @Override
  public VehicleDetails getVehicleDetails() {
    // With no app callback given, this overload of execute returns the value the service delivers
    // to the stub, so the getter yields a plain VehicleDetails.
    return execute(new ClientCall<VehicleDetails>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<VehicleDetails> callback) throws RemoteException {
        service.getVehicleDetails(callerIdentity, callback);
      }
    });
  }

  @Override
  public void setOnVehicleDetailsChangedCallback(Callback<VehicleDetails> callback) {
    // The service keeps the OnResultStubImpl it receives here and pushes each change through it to
    // the app's Callback.
    execute(callback, new ClientCall<VehicleDetails>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<VehicleDetails> callback) throws RemoteException {
        service.setOnVehicleDetailsChangedCallback(callerIdentity, callback);
      }
    });
  }

  @Override
  public void removeOnVehicleDetailsChangedCallback() {
    // Removal carries only the identity, so the service matches it by caller.
    execute(new ClientCallWithoutResult() {
      @Override
      public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnVehicleDetailsChangedCallback(callerIdentity);
      }
    });
  }
}
