/*
 * Restarts the service's periodic poll inside a coroutine. Any future held in the service's
 * checkTask is cancelled first, then a PollTask is placed on the service's scheduler at a fixed
 * 12-hour rate. The new future is stored back in checkTask.
 */
package app.remotedownload;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.ui.PollTask;
import app.util.ResultUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Cancels the current check task and schedules a new one every 12 hours.
 */
public final class HourlyPollScheduler extends SuspendLambda implements Function2 {
    public HourlyPollScheduler(RemoteDownloadService service, Continuation $completion) { super(2, $completion); this.service = service; }

    @Override public final Continuation create(Object $this$launch, Continuation $completion) { return new HourlyPollScheduler(service, $completion); }
    @Override
    public final Object invoke(Object p1, Object p2) { return ((HourlyPollScheduler) create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE); }
    public final RemoteDownloadService service;
   @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        Future future = service.checkTask;
        // A null checkTask means nothing has been scheduled yet, so only the new task is started.
        if (future != null) {
            // Passing true also interrupts a poll that is running at that moment, so the old
            // schedule cannot keep going next to the new one.
            future.cancel(true);
        }
        // An initial delay of 0 runs the first poll at once, and later runs start every 12 hours
        // (0h, 12h, 24h). Keeping the future lets the next restart cancel it.
        service.checkTask = service.scheduler.scheduleAtFixedRate(new PollTask(service, 4), 0L, 12L, TimeUnit.HOURS);

        return Unit.INSTANCE;
    }
}
