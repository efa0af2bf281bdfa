package app.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A {@link ResultReceiver} that forwards {@link ResultReceiver#onReceiveResult} calls
 * to a {@link ResultListener} via {@link ResultListener#deliverResult}.
 */
public final class ResultForwarder extends ResultReceiver {

   /** Destination listener; may be null. */
   public ResultListener listener;

   public ResultForwarder(Handler handler) {
      super(handler);
   }

   @Override
   public final void onReceiveResult(int resultCode, Bundle resultData) {
      // With no listener set, the result is dropped without error.
      if (listener != null) {
         listener.deliverResult(resultCode, resultData);
      }
   }
}
