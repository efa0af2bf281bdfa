/*
 * Continuation for FileCache.iterateEntries, kept in owner2: a resume saves the incoming result,
 * sets the sign bit of state without changing its low bits, and calls iterateEntries with itself,
 * returning what it returns.
 */
package app.datastore;

import coroutine.Completion;
import suspension.ContinuationBase;

import java.io.Serializable;
import java.util.Iterator;

public final class StoreIteratorContinuation extends ContinuationBase {
  public DataStore entry;
  public FileCache store;
  public Iterator iterator;
  public Object key;
  public Serializable value;
  public Object result;
  public int state;
  public Object current;
  public final FileCache owner2;

  public StoreIteratorContinuation(FileCache owner, Completion completion) {
    super(completion);
    this.owner2 = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.state |= Integer.MIN_VALUE;
    return owner2.iterateEntries(this);
  }
}
