/*
 * StoreResult subtype holding one Throwable, which is passed to Checks.checkParameter before being
 * stored.
 */
package app.datastore;

import support.Checks;

public final class StoreFailure extends StoreResult {
    public final Throwable finalException;

    public StoreFailure(Throwable finalException) {
    super();

    Checks.checkParameter(finalException, "finalException");
    this.finalException = finalException;
  }
}
