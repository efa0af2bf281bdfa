/*
 * Continuation for FileCache.updateData: a resume stores the incoming result, sets the sign bit of
 * state, and calls updateData with itself first and two nulls after it.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;

public final class StoreUpdateDataContinuation extends ContinuationBase {
     public int state;
     public FileCache store;
     public final FileCache owner;
     public Object result;
     public Object first;
     public Object second;

    public StoreUpdateDataContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return this.owner.updateData(this, null, null);
  }
}
