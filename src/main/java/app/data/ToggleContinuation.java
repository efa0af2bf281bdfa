package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link VehicleRepository#loadVehicles}.
 */
public final class ToggleContinuation extends ContinuationImpl {

   /** Scratch field for the value delivered at resume. */
   public Object result;

   /** Coroutine resume point. */
   public int label;

   /** Outer invocation receiver. */
   public final VehicleRepository service;

   /** Boolean argument kept across suspension. */
   public boolean flag;

   public ToggleContinuation(VehicleRepository service, Continuation completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object resumeValue) {
      result = resumeValue;
      // The sign bit marks this call as a resume; the false passed is ignored then and the saved
      // flag field is used instead.
      label |= Integer.MIN_VALUE;
      return service.loadVehicles(false, this);
   }
}
