/*
 * Decides whether a capture result shows the expected autofocus mode at or after a given
 * timestamp, and on that match resolves the owning metering controller's pending focus completer.
 * The controller, mode and timestamp are fixed at construction.
 */
package app.events;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import completion.ResultCompleter;

public final class AfTriggerCondition implements CaptureResultCondition
{
  public final MeteringController owner;
  public final int expectedAfMode;
  public final long expectedTimestamp;
  
  public AfTriggerCondition(MeteringController paramMeteringController, int paramInt, long paramLong)
  {
    this.owner = paramMeteringController;
    this.expectedAfMode = paramInt;
    this.expectedTimestamp = paramLong;
  }
  
  @Override
  public final boolean matches(TotalCaptureResult paramTotalCaptureResult)
  {
    MeteringController localMeteringController = this.owner;
    localMeteringController.getClass();
    // Both the AF mode and the timestamp check must pass; if either fails, the method returns
    // false without touching the completer.
    if (paramTotalCaptureResult.get(CaptureResult.CONTROL_AF_MODE).intValue() == this.expectedAfMode) {
      if (UpdateProgressListener.isTimestampReached(paramTotalCaptureResult, this.expectedTimestamp))
      {
        ResultCompleter localResultCompleter = localMeteringController.focusCompleter;
        if (localResultCompleter != null)
        {
          localResultCompleter.complete(null);
          // Clearing the field after completing means a later matching result finds null and does
          // not complete it a second time.
          localMeteringController.focusCompleter = null;
        }
      }
      else
      {
        return false;
      }
    }
    else {
      return false;
    }
    return true;
  }
}
