/*
 * Coroutine lambda of two arguments that answers whether a ConnectionState2 value equals
 * CONNECTED. invoke() uses create() to build a fresh copy that holds the state and runs it
 * immediately, so each call works on its own instance.
 */
package app.remotedownload;

import app.connection.ConnectionState2;
import sa.m6_2;

public final class ConnectedStateLambda extends aj.i_2 implements gj.p_2 {
   public Object state;

   public ConnectedStateLambda(int arity, yi.e_2 completion) {
      super(arity, completion);
   }

   @Override
   public final yi.e_2 create(Object value, yi.e_2 completion) {
      ConnectedStateLambda lambda = new ConnectedStateLambda(2, completion);
      lambda.state = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ConnectedStateLambda) this.create((ConnectionState2)p1, (yi.e_2)p2)).invokeSuspend(vi.l_2.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
      m6_2.b0($result);
      // Identity comparison is exact here because enum constants are singletons.
      return this.state == ConnectionState2.CONNECTED;
   }
}
