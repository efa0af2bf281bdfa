/*
 * Waits for a capture result that passes an optional check, giving up once results run longer than
 * a timeout past the first timestamp seen. Each call to matches may complete the completer, with
 * the accepted result or with null on timeout, and returns true once it does.
 */
package app.events;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import completion.CompleterFuture;
import completion.ResultCompleter;
import surface.CameraLogger;

public final class TimestampCaptureCheck
  implements CaptureResultCondition
{
  public final long timeoutNs;
  public final ResultPredicate precondition;
  public final CompleterFuture timeoutFuture = com.bumptech.glide.c_2.B(new CallbackAdapter(this, 2));
  /**
   * Must be assigned before matches can complete, because both completing paths dereference it.
   */
  public ResultCompleter completer;
  public volatile Long firstTimestamp = null;
  
  public TimestampCaptureCheck(long paramLong, NavDestination paramNavDestination)
  {
    this.timeoutNs = paramLong;
    this.precondition = paramNavDestination;
  }
  
  @Override
  public final boolean matches(TotalCaptureResult paramTotalCaptureResult)
  {
    Long localObject = paramTotalCaptureResult.get(CaptureResult.SENSOR_TIMESTAMP);
    if ((localObject != null) && (this.firstTimestamp == null)) {
      // The first non-null sensor timestamp is latched and never replaced.
      this.firstTimestamp = localObject;
    }
    Long localLong = this.firstTimestamp;
    boolean bool;
    // A timeout needs a non-zero limit and both timestamps. Example: timeoutNs 1000000000, first
    // 5000000000 and current 6200000000 give a gap of 1200000000, which exceeds the limit, so the
    // completer gets null.
    if ((0L == this.timeoutNs) || (localLong == null) || (localObject == null) || (localObject.longValue() - localLong.longValue() <= this.timeoutNs)) {
      bool = false;
    } else {
      bool = true;
    }
    if (bool)
    {
      this.completer.complete(null);
      CameraLogger.debug("Camera2CapturePipeline", "Wait for capture result timeout, current:" + localObject + " first: " + localLong);
      return true;
    }
    ResultPredicate localResultPredicate = this.precondition;
    if (localResultPredicate != null)
    {
      // Precondition kind 1 checks with false and any other kind with true; a failed check returns
      // false and keeps waiting.
      switch (((NavDestination)localResultPredicate).kind)
      {
      case 1: 
        int j = ParcelableState.FLAG;
        bool = ActivityLogger.checkResult(paramTotalCaptureResult, false);
        break;
      default: 
        int i = AppLog.FLAG;
        bool = ActivityLogger.checkResult(paramTotalCaptureResult, true);
        break;
      }
      if (!bool) {
        return false;
      }
    }
    this.completer.complete(paramTotalCaptureResult);
    return true;
  }
}
