/*
 * Subclass of FirebaseAuth with no behavior of its own: the constructor forwards the app, both
 * token providers and the lifecycle, scheduled and task executors to the superclass constructor
 * unchanged and in the same order.
 */
package auth.session;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import core.AppInstance;
import provider.TokenProvider;

public final class AuthInstance extends FirebaseAuth {
    public AuthInstance(AppInstance app, TokenProvider tokenProvider, TokenProvider internalTokenProvider,
                        Executor lifecycleExecutor, ScheduledExecutorService scheduledExecutor,
                        Executor taskExecutor) {
        super(app, tokenProvider, internalTokenProvider, lifecycleExecutor, scheduledExecutor, taskExecutor);
    }
}
