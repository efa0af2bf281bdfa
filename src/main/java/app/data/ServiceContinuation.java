package app.data;

import com.renravik.drivers.util.AppSettings;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link VehicleRepository#syncExternalVehicles}.
 */
public final class ServiceContinuation extends ContinuationImpl {

   /** Scratch field for the value delivered at resume. */
   public Object result;

   /** Coroutine resume point. */
   public int label;

   /** Outer invocation receiver. */
   public final VehicleRepository service;

   /** Receiver kept across suspension. */
   public VehicleRepository serviceRef;

   /** Settings argument kept across suspension. */
   public AppSettings tokenStore;

   public ServiceContinuation(VehicleRepository service, Continuation completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object resumeValue) {
      result = resumeValue;
      // The sign bit marks a resume, so the null argument is ignored and the saved tokenStore
      // field is read instead.
      label |= Integer.MIN_VALUE;
      return service.syncExternalVehicles(null, this);
   }
}
