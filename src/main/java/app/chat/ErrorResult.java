package app.chat;

/**
 * Result frame carrying the exception that caused a failure.
 */
public final class ErrorResult extends ParcelableFrame {
    public final Throwable cause;

    public ErrorResult(Exception exc) {
        this.cause = exc;
    }
}
