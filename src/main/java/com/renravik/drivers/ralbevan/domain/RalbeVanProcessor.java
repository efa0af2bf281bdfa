package com.renravik.drivers.ralbevan.domain;

import app.datastore.h_2;
import app.datastore.x_2;

import d2.f_2;

import qj.b0_2;

import tj.g_2;

import vj.e_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the authenticated flag both in memory and in persisted preferences, updating both
 * asynchronously.
 */
public abstract class RalbeVanProcessor {

    /**
     * Key shared with SetAuthenticatedLambda, so renaming it breaks reads of previously stored
     * values.
     */
    public static final f_2 IS_AUTHENTICATED_KEY = b0_2.a("is_authenticated");

    public final h_2 context;
    public final x_2 channel;
    public final e_2 scope;
    /**
     * Starts false until setAuthenticated or a FlagUpdater update changes it.
     */
    public final AtomicBoolean authenticated;

    public RalbeVanProcessor(h_2 context) {
        this.context = context;

        // The scope must exist before the launch below uses it.
        scope = j9.a_2.c(m9.a_2.b());
        authenticated = new AtomicBoolean(false);

        g_2 contextFlow = context.b();
        // Channel wraps the context's flow, so it must come after context is assigned.
        channel = new x_2(contextFlow, 2);

        // Starts FlagUpdater as soon as the processor is built.
        fb.a_2.o(scope, null, 0, new FlagUpdater(this, null), 3);
    }

    public final void setAuthenticated(boolean authenticated) {
        // The in-memory flag updates synchronously, so readers see it before the persisted write
        // completes.
        this.authenticated.set(authenticated);
        // Each call launches its own collector, and calls made close together may finish out of
        // order.
        ActiveFlowCollector current = new ActiveFlowCollector(this, authenticated, null);
        fb.a_2.o(this.scope, null, 0,
                current, 3);
    }

}
