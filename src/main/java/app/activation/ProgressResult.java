/*
 * Single shared ParcelReader result with no data, compared by identity.
 */
package app.activation;

public final class ProgressResult extends ParcelReader {
    public static final ProgressResult instance = new ProgressResult();
}
