/*
 * Continuation frame for AppStateRepository.sendAppState. It stores the last result and marks
 * label as resumed before calling back in. A suspension marker is passed through as is, and any
 * other value is wrapped in h_2.
 */
package app.chat;

import aj.c_2;
import vi.h_2;
import app.context.e_2;
import zi.a_2;

public final class DelegateContinuation extends c_2 {
    public Object lastResult;
    public int label;
    public final AppStateRepository service;

    public DelegateContinuation(AppStateRepository repository, e_2 continuation) {
        super(continuation);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        this.label |= Integer.MIN_VALUE;
        Object obj = this.service.sendAppState(null, null, null, this);
        return obj == a_2.COROUTINE_SUSPENDED ? obj : new h_2(obj);
    }
}
