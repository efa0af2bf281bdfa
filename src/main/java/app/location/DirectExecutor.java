package app.location;

import java.util.concurrent.Executor;

/**
 * Executor that runs each task at once on the calling thread, with no queue or thread switch; it
 * holds no state, so the shared INSTANCE is enough.
 */
public final class DirectExecutor implements Executor
{
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
