/*
 * Removes a keyed scheduled future from a registry's shared map, then cancels it, once a Play
 * services Task completes, whatever its outcome.
 */
package app.ipc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class FutureCancelListener implements OnCompleteListener {
    public final FutureRegistry registry;
    public final String key;
    public final ScheduledFuture future;

    public FutureCancelListener(FutureRegistry futureRegistry, String key, ScheduledFuture scheduledFuture) {
        this.registry = futureRegistry;
        this.key = key;
        this.future = scheduledFuture;
    }

    @Override
    public final void onComplete(Task task) {
        FutureRegistry futureRegistry = this.registry;
        String key = this.key;
        Future future = this.future;
        synchronized (futureRegistry.map) {
            futureRegistry.map.remove(key);
        }
        // Passing false lets a run that has already started finish rather than interrupting it.
        future.cancel(false);
    }
}
