/*
 * ParcelReader result that carries the Exception of a failure.
 */
package app.activation;

public final class FailureResult extends ParcelReader {
    public final Exception exception;

    public FailureResult(Exception exc) {
        this.exception = exc;
    }
}
