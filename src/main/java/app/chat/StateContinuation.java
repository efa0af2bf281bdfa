/*
 * Continuation state for AppStateRepository.getAppState, with an employee slot kept next to label
 * and result. When resumed, it stores the result, sets the sign bit of label and calls getAppState
 * again with a null argument and itself.
 */
package app.chat;

import app.coroutines.ContinuationBase;

import app.context.Continuation2;

import com.renravik.drivers.model.Employee;

public final class StateContinuation extends ContinuationBase {

    public final AppStateRepository repository;

    public Employee employee;
    public int label;
    public Object result;

    public StateContinuation(AppStateRepository appStateRepository, Continuation2 continuation2) {
        super(continuation2);
        this.repository = appStateRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getAppState(null, this);
    }
}
