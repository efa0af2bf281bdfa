/*
 * Persists a boolean connected flag in a preferences DataStore file named "connectivity" and
 * exposes it as a flow of distinct values. getInstance lazily creates one repository per process
 * using double-checked locking. Writes run through updateConnected, which wraps DataStore edit as
 * a suspend call. setConnected launches that call on a background IO scope, and
 * reportInternetState forwards check results to it.
 */
package app.connectivity;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreFile;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import java.util.Collections;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ConnectivityRepository {

    /**
     * volatile is required for the lock-free first read in getInstance, so other threads never see
     * a partly built repository.
     */
    public static volatile ConnectivityRepository instance;

    public static final Object lock = new Object();

    /** Whether the last internet check succeeded ("connected" in the connectivity store). */
    static final Preferences.Key<Boolean> CONNECTED = PreferencesKeys.booleanKey("connected");

    public final DataStore<Preferences> source;

    /** The connected flag as it changes; false until the first check has reported. */
    public final Flow<Boolean> isConnected;

    /**
     * The SupervisorJob keeps one failed background write from cancelling the scope and blocking
     * later writes.
     */
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));

    public ConnectivityRepository(final DataStore<Preferences> source) {
        this.source = source;
        this.isConnected = createFlow();
    }

    /** One repository (and one store file) for the whole app. */
    public static ConnectivityRepository getInstance(final Context context) {
        // Fast path: no lock once the instance exists.
        ConnectivityRepository repository = instance;
        if (repository == null) {
            synchronized (lock) {
                // Reads again under the lock, because another thread may have created the instance
                // between the first check and acquiring the lock.
                repository = instance;
                if (repository == null) {
                    // Uses the application context so the long-lived singleton holds no
                    // shorter-lived context.
                    final Context appContext = context.getApplicationContext();
                    final CoroutineScope storeScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
                    repository = new ConnectivityRepository(PreferenceDataStoreFactory.INSTANCE.create(null, Collections.emptyList(), storeScope,
                            () -> PreferenceDataStoreFile.preferencesDataStoreFile(appContext, "connectivity")));
                    instance = repository;
                }
            }
        }
        return repository;
    }

    public Flow<Boolean> createFlow() {
        // Boolean.TRUE.equals turns a missing key (null) into false. distinctUntilChanged drops
        // repeats, so stored values true, true, false emit only true, false.
        return FlowKt.distinctUntilChanged(FlowKt.map(source.getData(), (preferences, continuation) -> Boolean.TRUE.equals(preferences.get(CONNECTED))));
    }

    /**
     * Stores the connected flag; returns the suspension marker while the write is pending.
     */
    public Object updateConnected(boolean isConnected, Continuation<? super Unit> point) {
        final Object result = PreferencesKt.edit(source, (preferences, continuation) -> {
            preferences.set(CONNECTED, isConnected);
            return Unit.INSTANCE;
        }, (Continuation) point);
        // If the edit suspended, the marker is passed up so the caller suspends too. Otherwise the
        // edit's own result is replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /** Stores the connected flag in the background. */
    public void setConnected(boolean isConnected) {
        // Fire-and-forget: returns before the write happens, on an IO thread.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> updateConnected(isConnected, continuation));
    }

    /** The result of an internet check. */
    public void reportInternetState(boolean hasInternet) {
        setConnected(hasInternet);
    }
}
