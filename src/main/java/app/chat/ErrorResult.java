/*
 * A GetAppState outcome that carries the exception that stopped it.
 */
package app.chat;

public final class ErrorResult extends GetAppState {
    public final Throwable cause;

    public ErrorResult(Exception exc) {
        this.cause = exc;
    }
}
