/*
 * Adapts the on-board diagnostics binder interface to the client interface apps use. The base
 * class keeps the service field; createFrom turns the bound binder into the typed interface stored
 * there. Each method packs one binder call into a ClientCall or ClientCallWithoutResult and hands
 * it to the inherited execute, which supplies the caller identity and, for calls with results, the
 * OnResultStubImpl that crosses the binder. Registering makes the service send data changes to
 * that stub, which leads to the app's Callback; removal ends this.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.parcelable.OnBoardDiagnosticsData;
import com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsClient;
import com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;

/**
 * Client for the on-board diagnostics service: follows the current diagnostics data.
 */
class OnBoardDiagnosticsClientImpl extends AbstractClientImpl<OnBoardDiagnosticsServiceAidl> implements OnBoardDiagnosticsClient {

  public OnBoardDiagnosticsClientImpl(CallerIdentity callerIdentity) {
    super(callerIdentity);
  }

  @Override
  public OnBoardDiagnosticsServiceAidl createFrom(IBinder binder) {
    return OnBoardDiagnosticsServiceAidl.Stub.asInterface(binder);
  }

  @Override
  public void setOnCurrentOnBoardDiagnosticsDataChangedCallback(Callback<OnBoardDiagnosticsData> callback) {
    // The app's Callback goes to execute, but doIt receives an OnResultStubImpl. That stub, not
    // the app's object, is what the service holds and calls back across processes.
    execute(callback, new ClientCall<OnBoardDiagnosticsData>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<OnBoardDiagnosticsData> callback) throws RemoteException {
        service.setOnCurrentOnBoardDiagnosticsDataChangedCallback(callerIdentity, callback);
      }
    });
  }

  @Override
  public void removeOnCurrentOnBoardDiagnosticsDataChangedCallback() {
    // Only the caller identity is sent, so removal is matched by who calls and not by which
    // callback was registered.
    execute(new ClientCallWithoutResult() {
      @Override
      public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnCurrentOnBoardDiagnosticsDataChangedCallback(callerIdentity);
      }
    });
  }
}
