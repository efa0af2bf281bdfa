/*
 * Continuation frame for AppStateRepository.uploadAppState. It saves the resumed result and flags
 * label as resumed before calling back in with itself.
 */
package app.chat;

import aj.c_2;
import app.context.e_2;

public final class RealizationContinuation extends c_2 {
    public int label;
    public final AppStateRepository service;
    public Object result;

    public RealizationContinuation(AppStateRepository repository, e_2 continuation) {
        super(continuation);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.uploadAppState(null, this);
    }
}
