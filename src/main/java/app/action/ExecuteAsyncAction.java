/*
 * Runs an AppUpdateTask, built from the context, the stored value and this action's id, on a
 * background thread, and returns without waiting for it to finish.
 */
package app.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.data.AppUpdateTask;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.TaskRunnable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecuteAsyncAction extends Action {
    public final String value;

    public ExecuteAsyncAction(String str, String str2) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "id");
        // reading the field makes sure CommandTypeEnum is initialized
        CommandTypeEnum[] components = CommandTypeEnum.values();
        this.value = str2;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        // The handler is bound to the main looper, which gives TaskRunnable a way to post work to
        // the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A new cached pool is created on every call.
        Executor newCachedThreadPool = Executors.newCachedThreadPool();
        final AppUpdateTask appUpdateTask = new AppUpdateTask(context, this.value, this.id);
        try {
            newCachedThreadPool.execute(new TaskRunnable(handler, appUpdateTask));
        } catch (Exception e2) {
            AppLogger.errorWithException("TASK_RUNNER", "an exception occurred whilst running executeAsync()", e2, true);
        }
        return Unit.INSTANCE;
    }
}
