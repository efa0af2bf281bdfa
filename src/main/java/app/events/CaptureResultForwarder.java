/*
 * Passes every capture result to the listener held by the owning continuation and never reports a
 * match.
 */
package app.events;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultForwarder implements CaptureResultCondition
{
  public final Case5Continuation owner;
  
  public CaptureResultForwarder(Case5Continuation paramContinuation)
  {
    this.owner = paramContinuation;
  }
  
  @Override
  public final boolean matches(TotalCaptureResult paramTotalCaptureResult)
  {
    ((IndexedValue)this.owner.listener).onResult(paramTotalCaptureResult);
    // Always false, so the caller sees no result as a match.
    return false;
  }
}
