package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link VehicleRepository#fetchDocuments}.
 */
public final class DocumentsContinuation extends ContinuationImpl {

   /** Scratch field for the value delivered at resume. */
   public Object result;

   /** Coroutine resume point. */
   public int label;

   /** Outer invocation receiver. */
   public final VehicleRepository service;

   public DocumentsContinuation(VehicleRepository service, Continuation completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object resumeValue) {
      result = resumeValue;
      // Setting the sign bit tells the resumed method this is a resume, not a fresh call, so it
      // reads the label and result.
      label |= Integer.MIN_VALUE;
      return service.fetchDocuments(this);
   }
}
