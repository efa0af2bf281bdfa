/*
 * Suspending predicate that compares the store result captured at construction with its argument.
 * It yields true only when both are the same instance and the captured one is neither CacheEmpty
 * nor StoreFailure. Each invoke builds a fresh copy through create, with the argument held in
 * previous, so calls do not share state.
 */
package app.datastore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateDataSuspendLambda extends SuspendLambda implements Function2 {
   public Object previous;
   public final StoreResult store;

   public UpdateDataSuspendLambda(StoreResult store, Continuation continuation) {
      super(2, continuation);
      this.store = store;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      UpdateDataSuspendLambda lambda = new UpdateDataSuspendLambda(this.store, continuation);
      lambda.previous = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      return ((UpdateDataSuspendLambda) this.create((StoreResult) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resume result is rethrown before any comparison is made.
      ResultKt.throwOnFailure(result);
      StoreResult previous = (StoreResult) this.previous;
      StoreResult store = this.store;
      return !(store instanceof CacheEmpty) && !(store instanceof StoreFailure) && previous == store;
   }
}
