/*
 * Pairs an executor with an event handler. AuthInitializer adds these to the FirebaseAuth listener
 * list, and the size of that list drives the refresher.
 */
package auth;

import java.util.concurrent.ExecutorService;

import md.EventHandler;

public final class ServiceHolder {

    public final ExecutorService executor;
    public final EventHandler service;

    public ServiceHolder(ExecutorService executorService, EventHandler eventHandler) {
        this.executor = executorService;
        this.service = eventHandler;
    }
}
