/*
 * Keeps an authenticated flag both in memory and in preferences. The constructor builds an IO
 * coroutine scope, derives a Boolean flow from the data store and starts the flag updater.
 * setAuthenticated updates the atomic flag and launches a collector for the new value.
 */
package com.renravik.drivers.ralbevan.domain;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import androidx.datastore.preferences.core.PreferencesKeys;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RalbeVanProcessor {

    /**
     * SetAuthenticatedLambda also uses this key when it stores the flag.
     */
    public static final Preferences.Key<Boolean> IS_AUTHENTICATED_KEY = PreferencesKeys.booleanKey("is_authenticated");

    public final DataStore<Preferences> context;
    public final Flow<Boolean> channel;
    public final CoroutineScope scope;
    public final AtomicBoolean authenticated;

    public RalbeVanProcessor(DataStore<Preferences> context) {
        this.context = context;

        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        authenticated = new AtomicBoolean(false);

        channel = FlagUpdaterKt.authenticatedFlow(context);

        // Runs last, after every final field is assigned, because it receives this.
        FlagUpdaterKt.launchFlagUpdater(this);
    }

    public final void setAuthenticated(boolean authenticated) {
        this.authenticated.set(authenticated);
        ActiveFlowCollectorKt.launchActiveFlowCollector(this, authenticated);
    }

}
