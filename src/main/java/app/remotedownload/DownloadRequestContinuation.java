/*
 * Resumption object for RemoteDownloadService.processDownloadRequests, with fields for the
 * request, an iterator and the service. On resume it stores the result, sets the sign bit of
 * stateLabel to mark the call as a resumption, and re-enters the static function with itself as
 * the continuation.
 */
package app.remotedownload;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadRequest;

import java.util.Iterator;

public final class DownloadRequestContinuation extends aj.c_2 {
   public Object result;
   public int stateLabel;
   public final RemoteDownloadService owner;
   public RemoteDownloadRequest request;
   public Iterator iterator;
   public RemoteDownloadService session;

   public DownloadRequestContinuation(RemoteDownloadService owner, yi.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.stateLabel |= Integer.MIN_VALUE;
      return RemoteDownloadService.processDownloadRequests(this.owner, this);
   }
}
