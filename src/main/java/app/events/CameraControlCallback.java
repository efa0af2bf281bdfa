/*
 * Adapts camera control outcomes onto a result completer, with the mode deciding what value a
 * success carries. Close and error events fail the completer with the same exception in every
 * mode, so the mode only changes onResult. A null completer turns every event into a no-op.
 */
package app.events;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.CameraControlInternal;

import completion.ResultCompleter;
import core.CameraResult;
import core.ControlAdapter;
import app.wire.TaggedAdapter;

public final class CameraControlCallback extends ControlAdapter
{
  public final int mode;
  public final ResultCompleter callback;
  
  public CameraControlCallback(ResultCompleter paramCallback, int paramInt)
  {
    this.mode = paramInt;
    this.callback = paramCallback;
  }
  
  @Override
  public final void onCameraClosed()
  {
    ResultCompleter localCallback = this.callback;
    switch (this.mode)
    {
    case 0: 
      if (localCallback != null) {
        localCallback.fail(new CameraControl.OperationCanceledException("Camera is closed"));
      }
      return;
    default: 
      if (localCallback != null) {
        localCallback.fail(new CameraControl.OperationCanceledException("Camera is closed"));
      }
      return;
    }
  }
  
  @Override
  public final void onResult(CameraResult paramCameraResult)
  {
    ResultCompleter localCallback = this.callback;
    switch (this.mode)
    {
    // Mode 0 hands the camera result itself to the completer, while any other mode completes with
    // null, signalling success without a value.
    case 0: 
      if (localCallback != null) {
        localCallback.complete(paramCameraResult);
      }
      return;
    default: 
      if (localCallback != null) {
        localCallback.complete(null);
      }
      return;
    }
  }
  
  @Override
  public final void onError(TaggedAdapter paramTaggedAdapter)
  {
    ResultCompleter localCallback = this.callback;
    switch (this.mode)
    {
    case 0: 
      if (localCallback != null) {
        // The exception carries no detail from the tagged adapter, and the adapter argument is not
        // read here.
        localCallback.fail(new CameraControlInternal.CameraControlException());
      }
      return;
    default: 
      if (localCallback != null) {
        localCallback.fail(new CameraControlInternal.CameraControlException());
      }
      return;
    }
  }
}
