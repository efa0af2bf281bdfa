/*
 * Holds the exception from a failed outcome as a ParcelReader result.
 */
package app.activation;

public final class ErrorResult extends ParcelReader {
    public final Exception exception;

    public ErrorResult(Exception exc) {
        this.exception = exc;
    }
}
