/*
 * Resume point for TransformingCollector.emit: it records the result, sets the top bit of label,
 * and re-enters emit with itself so emit can tell a resume from a fresh call.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TransformingCollector source;

   public EmitContinuation(TransformingCollector source, Continuation continuation) {
      super(continuation);
      this.source = source;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.source.emit(null, this);
   }
}
