/*
 * One Task completion listener serves four jobs, picked by kind, and value holds the object each
 * job needs. Kind 0 sends the cloud messaging token of a MessageProcessService to the server
 * queue. Kind 1 passes an Intent to RouteContinuation. Kind 2 completes a CoroutineScopeHolder's
 * completion source, and any other kind cancels a ScheduledFuture. Each kind must be paired with a
 * value of the matching type, or the cast fails.
 */
package app.callback;

import android.content.Intent;

import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.MessageProcessService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledFuture;

import support.CoroutineScopeHolder;
import support.RouteContinuation;
import support.SignatureFlags;

/**
 * Task complete listener that handles several kinds of completed tasks
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final int kind;
    public final Object value;

    public TaskCompleteListener(Object obj, int kind) {
        this.kind = kind;
        this.value = obj;

    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0: {
                MessageProcessService service = (MessageProcessService) value;

                ProcessTripCallback tripCallback = MessageProcessService.tripParser;

                // A failed task has no result, so a failed token lookup ends here without
                // sending.
                if (!task.isSuccessful()) {
                    break;
                }
                String result = (String) task.getResult();
                // The token is sent as text in the form "cloud messaging token = <token>".
                ServerQueueService.sendCommandoMessage(service.getApplicationContext(), String.format("cloud messaging token = %s", result));
                break;
            }
            case 1: {
                RouteContinuation.handleIntent((Intent) value);
                break;
            }
            case 2: {
                CoroutineScopeHolder scope = (CoroutineScopeHolder) value;

                int flags = SignatureFlags.flags;
                // trySetResult leaves an already completed source unchanged instead of throwing.
                scope.completionSource.trySetResult(null);

                break;
            }
            default:
                ((ScheduledFuture) value).cancel(false);
                break;
        }
    }
}
