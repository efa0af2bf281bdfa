package app.location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Continuation that ignores its task and always returns null, so any task it follows yields a null
 * result; it holds no state, so one INSTANCE is shared.
 */
public final class NullTaskContinuation implements Continuation
{
    public static final NullTaskContinuation INSTANCE = new NullTaskContinuation();

    @Override
    public final Object then(Task task) {
        return null;
    }
}
