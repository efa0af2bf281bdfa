/*
 * Resumption object for RemoteDownloadService.startAuthentication. invokeSuspend keeps the result,
 * sets the sign bit of stateLabel to mark a resume, and calls back into startAuthentication with a
 * null session argument and itself as the continuation.
 */
package app.remotedownload;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

public final class DownloadSessionContinuation extends aj.c_2 {
   public Object result;
   public int stateLabel;
   public final RemoteDownloadService owner;
   public RemoteDownloadSession downloadSession;
   public RemoteDownloadService session;

   public DownloadSessionContinuation(RemoteDownloadService owner, yi.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.stateLabel |= Integer.MIN_VALUE;
      return this.owner.startAuthentication((RemoteDownloadSession)null, this);
   }
}
