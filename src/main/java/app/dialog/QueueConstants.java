/*
 * Abstract ParcelReader subclass that adds only a DEFAULT_VALUE constant of zero.
 */
package app.dialog;

public abstract class QueueConstants extends ParcelReader {
    public static final int DEFAULT_VALUE = 0;
}
