/*
 * Turns a failed task into a callback outcome. Kind 0 posts every failure's message as an
 * ErrorTask on the callback's scheduled executor. Any other kind does the same, except that a
 * missing auth API or no signed-in user produces a null result instead.
 */
package auth;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import java.util.concurrent.ScheduledExecutorService;

import kd.TaskRunner;

import md.ErrorTask;
import md.WriteCallback;

public final class FailureForwarder implements OnFailureListener {

   public final int kind;
   public final WriteCallback callback;

   public FailureForwarder(WriteCallback callback, int kind) {
      this.kind = kind;
      this.callback = callback;
   }

   @Override
   public final void onFailure(Exception e) {
      switch(this.kind) {
         case 0: {
            String msg = e.getMessage();
            WriteCallback callback = this.callback;
            ((ScheduledExecutorService)callback.executor).execute(new ErrorTask(((TaskRunner)callback.target), msg, 0));
            return;
         }
         default: {
            // A missing auth API or signed-out user is reported as an empty result
            if(!(e instanceof FirebaseApiNotAvailableException) && !(e instanceof FirebaseNoSignedInUserException)) {
               String msg2 = e.getMessage();
               WriteCallback callback2 = this.callback;
               ((ScheduledExecutorService)callback2.executor).execute(new ErrorTask(((TaskRunner)callback2.target), msg2, 0));
               return;
            }
            // Unlike the error path, this null result is delivered directly on the failing thread
            // instead of being posted to the executor.
            this.callback.deliverResult(null);
         }
      }
   }
}
