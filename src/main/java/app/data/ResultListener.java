package app.data;

import android.os.Bundle;

/**
 * Receives results forwarded by ResultForwarder.
 */
public interface ResultListener {
   /** Called by ResultForwarder when a result arrives via onReceiveResult. */
   void deliverResult(int resultCode, Bundle resultData);
}
