/*
 * Continuation for FileCache.edit: a resume saves the incoming result, sets the sign bit of state,
 * and re-enters edit with itself, returning its value.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;

public final class StoreEditContinuation extends ContinuationBase {
  public FileCache store;
  public int state;
  public final FileCache owner;
  public Object result;

  public StoreEditContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return this.owner.edit(this);
  }
}
