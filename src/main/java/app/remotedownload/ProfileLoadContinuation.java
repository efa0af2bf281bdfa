package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.connection.ConnectionState2;

/**
 * Carries the connection state and the container that loadProfile keeps across its suspensions.
 */
public final class ProfileLoadContinuation extends ContinuationBase {
    public ConnectionState2 dataSource;
    public AppContainer profile;
    public Object result;
    public int label;
    public final AppContainer owner;

    public ProfileLoadContinuation(AppContainer owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Store the resumed value first. The null argument is enough, because loadProfile restores
        // its state from this object.
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.loadProfile(null, this);
    }
}
