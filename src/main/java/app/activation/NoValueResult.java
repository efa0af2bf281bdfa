/*
 * Five shared instances with no data that differ only by identity. Callers must tell them apart
 * with == against these fields, since none has its own state.
 */
package app.activation;

public final class NoValueResult extends ParcelReader {
    public static final NoValueResult readyState = new NoValueResult();
    public static final NoValueResult busyState = new NoValueResult();
    public static final NoValueResult errorState = new NoValueResult();
    public static final NoValueResult doneState = new NoValueResult();
    public static final NoValueResult idleState = new NoValueResult();
}
