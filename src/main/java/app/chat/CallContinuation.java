/*
 * Continuation state for AppStateRepository.fetchAppState. When resumed, it stores the result,
 * sets the sign bit of label and calls fetchAppState again with null arguments and itself. It
 * passes COROUTINE_SUSPENDED straight back and wraps any other value in a ResultBox.
 */
package app.chat;

import app.coroutines.ContinuationBase;

import app.context.Continuation2;

import app.result.ResultBox;

import app.suspension.CoroutineSingletons;

public final class CallContinuation extends ContinuationBase {

    public final AppStateRepository source;

    public int label;
    public Object result;

    public CallContinuation(AppStateRepository appStateRepository, Continuation2 continuation2) {
        super(continuation2);
        this.source = appStateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object createAppStateJson = this.source.fetchAppState(null, null, this);
        if (createAppStateJson == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return createAppStateJson;
        }
        return new ResultBox(createAppStateJson);
    }
}
