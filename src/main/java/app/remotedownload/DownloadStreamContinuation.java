/*
 * Resumption object for RemoteDownloadService.authenticate, with fields for an offset, a byte
 * count and the session. Resuming stores the result, sets the sign bit of stateLabel to mark it as
 * a resume, and calls authenticate again with a null session; that call may throw IOException.
 */
package app.remotedownload;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

import java.io.IOException;

public final class DownloadStreamContinuation extends aj.c_2 {
   public Object result;
   public int stateLabel;
   public final RemoteDownloadService owner;
   public int offset;
   public long byteCount;
   public RemoteDownloadSession downloadSession;
   public RemoteDownloadService session;

   public DownloadStreamContinuation(RemoteDownloadService owner, yi.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) throws IOException {
      this.result = result;
      this.stateLabel |= Integer.MIN_VALUE;
      return this.owner.authenticate((RemoteDownloadSession)null, this);
   }
}
