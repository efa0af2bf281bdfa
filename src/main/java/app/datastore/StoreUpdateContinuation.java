/*
 * Continuation for DataStore.update, kept in owner2: a resume stores the incoming result, sets the
 * sign bit of state without touching its low bits, and calls update with null and itself.
 */
package app.datastore;

import coroutine.Completion;
import app.collections.ResultHolder;
import suspension.ContinuationBase;

public final class StoreUpdateContinuation extends ContinuationBase {
  public Object input;
  public ResultHolder holder;
  public Object current;
  public FileCache store;
  public Object result;
  public int state;
  public Object previous;
  public final DataStore owner2;

  public StoreUpdateContinuation(DataStore owner, Completion completion) {
    super(completion);
    this.owner2 = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return this.owner2.update(null, this);
  }
}
