/*
 * Registers a listener with an auth component once its provider is ready, and the listener type
 * depends on kind. Kind 0 wraps the shared executor and event handler in a ResultDispatcher and
 * adds it as a token listener. Any other kind adds a ServiceHolder to the FirebaseAuth listener
 * list, then starts or stops the container's refresher to match the new list size.
 */
package auth;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.ExecutorService;

import a0.CameraLogger;

import fc.Settings;

import fe.DeferredHandler;
import fe.Provider;

import md.EventHandler;

import nc.AuthComponentRegistry;

import pc.AuthComponent;

import pd.AppExecutorService;

import auth.session.AppContainer;
import auth.session.BaseActivity;
import auth.session.LogQueryParams;

public final class AuthInitializer implements DeferredHandler {

    public final int kind;
    public final ExecutorService executor;
    public final EventHandler dispatcher;

    public AuthInitializer(AppExecutorService executorService, EventHandler eventHandler, int kind) {
        this.kind = kind;
        this.executor = executorService;
        this.dispatcher = eventHandler;
    }

    @Override
    public final void handle(Provider provider) {
        // Only kind 0 takes the token-listener path, and every other value falls to the default
        // branch.
        switch(this.kind) {
            case 0: {
                AuthComponent authComponent = (AuthComponent)provider.get();
                ResultDispatcher resultDispatcher = new ResultDispatcher(this.executor, this.dispatcher);
                ((AuthComponentRegistry)authComponent).addTokenListener(resultDispatcher);
                return;
            }
            default: {
                ExecutorService executorService = this.executor;
                ServiceHolder serviceHolder = new ServiceHolder(executorService, this.dispatcher);
                AppContainer appContainer;
                FirebaseAuth firebaseAuth = (FirebaseAuth)((LogQueryParams)provider.get());
                firebaseAuth.getClass();
                firebaseAuth.c.add(serviceHolder);
                // The container is created lazily while holding the FirebaseAuth lock, so
                // concurrent handlers end up sharing one AppContainer built from the same
                // settings.
                synchronized(firebaseAuth) {
                    if(firebaseAuth.r == null) {
                        Settings settings = firebaseAuth.a;
                        CameraLogger.checkNotNull(settings);
                        firebaseAuth.r = new AppContainer(settings);
                    }
                    appContainer = firebaseAuth.r;
                }
                // The refresher starts only when the count goes from none to some (for example,
                // stored 0 and size 1) and the container is not stopped. When the list is empty
                // but the count was not, the refresher's pending runnable is removed from its
                // handler.
                int size = firebaseAuth.c.size();
                if(size > 0 && appContainer.listenerCount == 0) {
                    appContainer.listenerCount = size;
                    if(appContainer.listenerCount > 0 && !appContainer.stopped) {
                        appContainer.refresher.start();
                    }
                }
                else if(size == 0 && appContainer.listenerCount != 0) {
                    BaseActivity backgroundListener = appContainer.refresher;
                    backgroundListener.handler.removeCallbacks(backgroundListener.runnable);
                }
                // The stored count is synced to the list size on every path, so the next call
                // compares against the current size.
                appContainer.listenerCount = size;
            }
        }
    }
}
