/*
 * Resume step for IgnitionFlowCollector.emit: the result is stored, the sign bit of stateLabel is
 * set as a resume marker, and emit is re-entered with a null value.
 */
package app.remotedownload;

public final class EmitContinuationC extends aj.c_2 {
   public Object result;
   public int stateLabel;
   public final IgnitionFlowCollector collector;

   public EmitContinuationC(IgnitionFlowCollector collector, yi.e_2 completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.stateLabel |= Integer.MIN_VALUE;
      return this.collector.emit((Object)null, this);
   }
}
