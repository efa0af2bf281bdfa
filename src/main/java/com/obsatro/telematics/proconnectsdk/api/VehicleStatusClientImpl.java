/*
 * Turns the vehicle-status AIDL service into plain method calls. Each method builds an anonymous
 * ClientCall or ClientCallWithoutResult and hands it to the inherited execute, which supplies the
 * caller identity and, for calls that return something, the stub the service answers through. The
 * three getters return execute's result. Each of the six set methods passes the app's Callback to
 * execute along with the call, and its remove counterpart sends only the caller identity.
 * Distance, engine hours and speed have no getter here and reach the app only through their change
 * callbacks.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.DistanceSinceIgnitionOn;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.EngineHoursSinceIgnitionOn;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.IgnitionStatus;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TimeSinceEngineStart;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TotalDistance;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.TotalEngineHours;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.VehicleSpeed;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.parcelable.Vin;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.service.VehicleStatusClient;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.service.VehicleStatusServiceAidl;

/**
 * Package-private like the other client implementations, so callers outside this package use it
 * through VehicleStatusClient.
 */
class VehicleStatusClientImpl extends AbstractClientImpl<VehicleStatusServiceAidl> implements VehicleStatusClient {

  public VehicleStatusClientImpl(CallerIdentity callerIdentity) {
    super(callerIdentity);
  }

  /**
   * asInterface gives the local service object for an in-process binder and a marshalling proxy
   * for a binder from another process.
   */
  @Override
  public VehicleStatusServiceAidl createFrom(IBinder binder) {
    return VehicleStatusServiceAidl.Stub.asInterface(binder);
  }

  /**
   * Ignition status is the only value in this class offered both as a one-off query and as a
   * change callback, and both paths carry the same IgnitionStatus type.
   */
  @Override
  public IgnitionStatus getIgnitionStatus() {
    return execute(new ClientCall<IgnitionStatus>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<IgnitionStatus> callback)
          throws RemoteException {
        service.getIgnitionStatus(callerIdentity, callback);
      }
    });
  }

  @Override
  public TimeSinceEngineStart getTimeSinceEngineStart() {
    return execute(new ClientCall<TimeSinceEngineStart>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TimeSinceEngineStart> callback)
          throws RemoteException {
        service.getTimeSinceEngineStart(callerIdentity, callback);
      }
    });
  }

  /**
   * The VIN is available only by query; there is no change callback for it in this class.
   */
  @Override
  public Vin getVin() {
    return execute(new ClientCall<Vin>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<Vin> callback) throws RemoteException {
        service.getVin(callerIdentity, callback);
      }
    });
  }

  /**
   * Every remove method sends the service nothing but the caller identity, so no callback object
   * is needed to unsubscribe, and calling it does not depend on keeping a reference to the
   * registered Callback.
   */
  @Override
  public void removeOnDistanceSinceIgnitionChangedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnDistanceSinceIgnitionChangedCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnEngineHoursSinceIgnitionChangedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnEngineHoursSinceIgnitionChangedCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnIgnitionChangedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnIgnitionChangedCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnTotalDistanceChangedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnTotalDistanceChangedCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnTotalEngineHoursChangedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnTotalEngineHoursChangedCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnVehicleSpeedChangedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnVehicleSpeedChangedCallback(callerIdentity);
      }
    });
  }

  /**
   * The Callback parameter and the doIt stub parameter share the name callback; inside doIt the
   * stub shadows the app's Callback, and the app's object is given to execute instead.
   */
  @Override
  public void setOnDistanceSinceIgnitionChangedCallback(Callback<DistanceSinceIgnitionOn> callback) {
    execute(callback, new ClientCall<DistanceSinceIgnitionOn>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<DistanceSinceIgnitionOn> callback)
          throws RemoteException {
        service.setOnDistanceSinceIgnitionChangedCallback(callerIdentity, callback);
      }
    });
  }

  @Override
  public void setOnEngineHoursSinceIgnitionChangedCallback(Callback<EngineHoursSinceIgnitionOn> callback) {
    execute(callback, new ClientCall<EngineHoursSinceIgnitionOn>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<EngineHoursSinceIgnitionOn> callback)
          throws RemoteException {
        service.setOnEngineHoursSinceIgnitionChangedCallback(callerIdentity, callback);
      }
    });
  }

  /**
   * The payload type IgnitionStatus matches getIgnitionStatus, so code handling the query result
   * can also handle these change events.
   */
  @Override
  public void setOnIgnitionChangedCallback(Callback<IgnitionStatus> callback) {
    execute(callback, new ClientCall<IgnitionStatus>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<IgnitionStatus> callback)
          throws RemoteException {
        service.setOnIgnitionChangedCallback(callerIdentity, callback);
      }
    });
  }

  @Override
  public void setOnTotalDistanceChangedCallback(Callback<TotalDistance> callback) {
    execute(callback, new ClientCall<TotalDistance>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TotalDistance> callback)
          throws RemoteException {
        service.setOnTotalDistanceChangedCallback(callerIdentity, callback);
      }
    });
  }

  @Override
  public void setOnTotalEngineHoursChangedCallback(Callback<TotalEngineHours> callback) {
    execute(callback, new ClientCall<TotalEngineHours>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TotalEngineHours> callback)
          throws RemoteException {
        service.setOnTotalEngineHoursChangedCallback(callerIdentity, callback);
      }
    });
  }

  /**
   * Speed changes arrive only through this callback, because the class has no speed getter.
   */
  @Override
  public void setOnVehicleSpeedChangedCallback(Callback<VehicleSpeed> callback) {
    execute(callback, new ClientCall<VehicleSpeed>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<VehicleSpeed> callback)
          throws RemoteException {
        service.setOnVehicleSpeedChangedCallback(callerIdentity, callback);
      }
    });
  }
}
