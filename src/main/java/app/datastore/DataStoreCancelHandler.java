/*
 * Fails pending DataStore updates when their scope ends. Each StoreProducerFlow message's deferred
 * result is completed exceptionally with the given cause, or with a new CancellationException if
 * the cause is null; other messages are ignored.
 */
package app.datastore;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CompletableDeferred;

public final class DataStoreCancelHandler extends Lambda implements Function2 {
   /**
    * The handler holds no state, so one shared arity-2 instance serves every caller.
    */
   public static final DataStoreCancelHandler INSTANCE = new DataStoreCancelHandler(2);

   public DataStoreCancelHandler(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object first, Object second) {
      StoreMessage message = (StoreMessage) first;
      Throwable e = (Throwable) second;
      if (message instanceof StoreProducerFlow) {
         StoreProducerFlow update = (StoreProducerFlow) message;
         Throwable cause = e == null
                 ? new CancellationException("DataStore scope was cancelled before updateData could complete") : e;
         ((CompletableDeferred) update.transform).completeExceptionally(cause);
      }
      return Unit.INSTANCE;
   }
}
