/*
 * Continuation for the static FileCache.read: a resume stores the incoming result, sets the sign
 * bit of state, and calls read with the owner, null and itself, returning its value.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;
import tasks.ResultPromise;

public final class StoreReadContinuation extends ContinuationBase {
  public Object key;
  public ResultPromise flow;
  public FileCache store;
  public Object result;
  public int state;
  public final FileCache owner;

  public StoreReadContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return FileCache.read(owner, null, this);
  }
}
