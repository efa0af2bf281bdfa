/*
 * Forwards each token change to the event handler. It wraps the handler and result in a
 * DelayedFocusAction with kind 23 and runs that action on the given executor, so the handler is
 * reached through the executor rather than called directly.
 */
package auth;

import java.util.concurrent.ExecutorService;

import m2.DelayedFocusAction;

import md.EventHandler;

import nc.TokenResult;

import pc.AuthTokenListener;

public final class ResultDispatcher implements AuthTokenListener {

    public final ExecutorService executor;
    public final EventHandler listener;

    public ResultDispatcher(ExecutorService executorService, EventHandler eventHandler) {
        this.executor = executorService;
        this.listener = eventHandler;
    }

    @Override
    public final void onTokenChanged(TokenResult tokenResult) {
        DelayedFocusAction action = new DelayedFocusAction(23, this.listener, tokenResult);
        this.executor.execute(action);
    }
}
