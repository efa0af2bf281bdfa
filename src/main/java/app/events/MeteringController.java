/*
 * Holds autofocus, exposure and white-balance metering state for one camera listener and sends
 * one-off trigger requests through it. Region arrays start as a shared empty array rather than
 * null, and the pending focus completer can be resolved by an AfTriggerCondition that holds this
 * controller.
 */
package app.events;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;

import java.util.Collections;

import completion.ResultCompleter;
import core.CaptureConfigBuilder;
import options.RequestBuilder;

public final class MeteringController
{
  public static final MeteringRectangle[] EMPTY_REGIONS = new MeteringRectangle[0];
  /**
   * When false, triggerAfAe returns without building or sending anything.
   */
  public volatile boolean active = false;
  public int captureIntent = 1;
  public AfTriggerCondition afCondition = null;
  public MeteringRectangle[] afRegions;
  public MeteringRectangle[] aeRegions;
  public MeteringRectangle[] awbRegions;
  public ResultCompleter focusCompleter;
  public final UpdateProgressListener camera;
  
  public MeteringController(UpdateProgressListener paramUpdateProgressListener)
  {
    MeteringRectangle[] arrayOfMeteringRectangle = EMPTY_REGIONS;
    this.afRegions = arrayOfMeteringRectangle;
    this.aeRegions = arrayOfMeteringRectangle;
    this.awbRegions = arrayOfMeteringRectangle;
    this.focusCompleter = null;
    this.camera = paramUpdateProgressListener;
  }
  
  public final void triggerAfAe(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (!this.active) {
      return;
    }
    CaptureConfigBuilder localBuilder = new CaptureConfigBuilder();
    localBuilder.repeating = true;
    localBuilder.template = this.captureIntent;
    RequestBuilder localRequestBuilder = new RequestBuilder(0);
    if (paramBoolean1) {
      // Value 2 is the Camera2 cancel value for the AF trigger; the AE precapture cancel value
      // only exists from API 23, hence the version check below.
      localRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
    }
    if ((Build.VERSION.SDK_INT >= 23) && (paramBoolean2)) {
      localRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 2);
    }
    localBuilder.addOptions(localRequestBuilder.build());
    // Sends a single-item list built from the repeating flag, the capture intent as template and
    // the collected options; with both flags false it still sends a request, just with no trigger
    // options.
    this.camera.submitCaptureRequests(Collections.singletonList(localBuilder.build()));
  }
}
