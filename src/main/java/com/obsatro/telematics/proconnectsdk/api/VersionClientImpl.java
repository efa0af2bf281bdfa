/*
 * Lets app code ask the remote version service for its version information through the same
 * execute path the other clients use, with createFrom turning the bound IBinder into the service
 * interface.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.version.parcelable.VersionInfo;
import com.obsatro.telematics.proconnectsdk.commons.version.service.VersionClient;
import com.obsatro.telematics.proconnectsdk.commons.version.service.VersionServiceAidl;

class VersionClientImpl extends AbstractClientImpl<VersionServiceAidl> implements VersionClient {

  public VersionClientImpl(CallerIdentity callerIdentity) {
    super(callerIdentity);
  }

  @Override
  public VersionServiceAidl createFrom(IBinder binder) {
    return VersionServiceAidl.Stub.asInterface(binder);
  }

  /**
   * Returns the VersionInfo that execute produces for the getVersion call; the stub passed to the
   * service carries that result back.
   */
  @Override
  public VersionInfo getVersion() {
    return execute(new ClientCall<VersionInfo>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<VersionInfo> callback) throws RemoteException {
        service.getVersion(callerIdentity, callback);
      }
    });
  }
}
