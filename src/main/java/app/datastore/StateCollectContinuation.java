/*
 * Continuation for the static AppComponents.collectState: each resume stores the result, sets the
 * sign bit of state while keeping its low bits, and calls collectState with the owner, two nulls
 * and itself, returning that call's value.
 */
package app.datastore;

import app.bootstrap.AppComponents;
import coroutine.Completion;
import suspension.ContinuationBase;

import java.io.Serializable;
import java.util.Iterator;

public final class StateCollectContinuation extends ContinuationBase {
  public Object result;
  public int state;
  public final AppComponents owner;
  public Iterator iterator;
  public Serializable stream;

  public StateCollectContinuation(AppComponents owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return AppComponents.collectState(this.owner, null, null, this);
  }
}
